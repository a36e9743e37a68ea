package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.renvenix.golo.inspection.diag.DiagLinkService;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Field;

import standin.BoxStandIn;

/**
 * The host's part of a Bluetooth link: once the app has opened its RFCOMM socket, the box answers on its streams.
 * There is one link at a time: a new one ends the host's part of the one before, whether it was connected or not.
 */
public final class BluetoothBox {
    /**
     * The thread serving the current link. A new attach interrupts it.
     */
    private static Thread peer;

    public static void attachWhenConnected(BoxStandIn box) {
        // The interrupt wakes the thread from its polling or retry sleep, and that ends it
        // quietly.
        if (peer != null) {
            peer.interrupt();
        }
        peer = new Thread(() -> {
            try {
                BluetoothSocket socket = null;
                // Polls every 20 ms until there is both a socket and the app's input stream, so no
                // reply is sent before the app can read it.
                while (socket == null || DiagLinkService.inputStream == null) {
                    Thread.sleep(20);
                    if (DiagLinkService.instance != null) {
                        // The socket is taken from the field bluetoothSocket by reflection.
                        Field field = DiagLinkService.class.getDeclaredField("bluetoothSocket");
                        field.setAccessible(true);
                        socket = (BluetoothSocket) field.get(DiagLinkService.instance);
                    }
                }
                // What the app writes to the socket arrives here.
                PipedInputStream sink = shadowOf(socket).getOutputStreamSink();
                // The app writes each frame from a short-lived thread; a pipe whose last writer has ended
                // reports "Write end dead" or "Pipe broken" while it waits, so the box waits on until the
                // next frame comes.
                InputStream frames = new InputStream() {
                    @Override
                    public int read() throws IOException {
                        byte[] one = new byte[1];
                        // Masking gives 0 to 255, so a byte 0xFF is not taken as -1, the end of
                        // the stream.
                        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        while (true) {
                            try {
                                return sink.read(b, off, len);
                            } catch (IOException broken) {
                                // Any other failure ends serving.
                                if (!"Pipe broken".equals(broken.getMessage()) && !"Write end dead".equals(broken.getMessage())) {
                                    throw broken;
                                }
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    // An interrupt while waiting becomes an IOException, which
                                    // ends this thread.
                                    throw new IOException(e);
                                }
                            }
                        }
                    }
                };
                // The box reads the app's frames here, and its replies are fed to the stream the
                // app reads.
                box.serveDiagnosis(frames, shadowOf(socket).getInputStreamFeeder());
            } catch (Exception ignored) {
            }
        }, "bluetooth-box");
        // A daemon thread does not keep the JVM alive after the tests.
        peer.setDaemon(true);
        peer.start();
    }
}
