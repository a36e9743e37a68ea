package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OBD box (a device, not rebuilt here). It listens on loopback on the box's ports
 * and keeps the box's state in memory, loaded from a data file (stubs/box.properties):
 * 4567 answers the Wi-Fi settings commands from and into that state; 2256 answers the same
 * commands and then pushes the car items (option 02) once a second.
 * Frames: 55 AA, source (2), length = body + 3 (2), counter, option (2), body, XOR of all after the magic.
 * Start: java -cp target/classes standin.BoxStandIn [data file]; the app reaches it with -Dgolo.box.host=127.0.0.1.
 */
public class BoxStandIn {
    public static final int SETTINGS_PORT = 4567;
    public static final int CAR_DATA_PORT = 2256;

    final Properties state = new Properties();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public BoxStandIn(File dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            state.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        BoxStandIn box = new BoxStandIn(new File(args.length > 0 ? args[0] : "stubs/box.properties"));
        box.start();
        System.out.println("box stand-in listening on 127.0.0.1:" + SETTINGS_PORT + "," + CAR_DATA_PORT);
    }

    public String get(String key) {
        return state.getProperty(key);
    }

    public void start() throws IOException {
        listen(SETTINGS_PORT, false);
        listen(CAR_DATA_PORT, true);
    }

    /** The box going away: every listener and link is closed. */
    public void stop() {
        stopped = true;
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }

    private void listen(int port, boolean pushCarData) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        open.add(server);
        Thread accept = new Thread(() -> {
            while (!stopped) {
                try {
                    Socket link = server.accept();
                    open.add(link);
                    Thread session = new Thread(() -> {
                        try {
                            serve(link.getInputStream(), link.getOutputStream(), pushCarData);
                        } catch (IOException ignored) {
                        } finally {
                            try {
                                link.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }, "box-" + port);
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "box-accept-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    /** Answers the settings commands of one link until it closes. */
    void serve(InputStream input, OutputStream out, boolean pushCarData) throws IOException {
        DataInputStream in = new DataInputStream(input);
        Thread pusher = null;
        try {
            while (true) {
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] body = new byte[Math.max(0, (((head[4] & 0xff) << 8) | (head[5] & 0xff)) - 3)];
                in.readFully(body);
                in.readByte();
                byte[] reply = answer(head[8], body);
                write(out, frame(head[6], 0x6f, reply == null ? 0x2b : head[8], reply == null ? new byte[] { 0 } : reply));
                if (pushCarData && reply != null && pusher == null) {
                    pusher = new Thread(() -> push(out), "box-car-data");
                    pusher.setDaemon(true);
                    pusher.start();
                }
            }
        } finally {
            if (pusher != null) {
                pusher.interrupt();
            }
        }
    }

    /** The reply body to one command, or null when the serial number is not the box's. */
    byte[] answer(int cmd, byte[] body) {
        List<String> fields = fields(body);
        if (fields.isEmpty() || !fields.get(0).equals(get("serial"))) {
            return null;
        }
        synchronized (state) {
            switch (cmd) {
                case 0x01:
                    state.setProperty("wifi", "open");
                    return new byte[] { 0 };
                case 0x03:
                    state.setProperty("password", fields.get(1));
                    return new byte[] { 0 };
                case 0x04:
                    return text(get("password"));
                case 0x05: {
                    int at = 2 + fields.get(0).length() + 1;
                    state.setProperty("sleep", String.valueOf((body[at] & 0xff) | ((body[at + 1] & 0xff) << 8)));
                    return new byte[] { 0 };
                }
                case 0x06:
                    return new byte[] { 0, (byte) Integer.parseInt(get("sleep")) };
                case 0x08:
                    return text(get("ssid"));
                case 0x09:
                    state.setProperty("ssid", fields.get(1));
                    return new byte[] { 0 };
                case 0x0a:
                    state.setProperty("ssid", fields.get(1));
                    state.setProperty("password", fields.get(2));
                    return new byte[] { 0 };
                default:
                    return new byte[] { 2 };
            }
        }
    }

    private void push(OutputStream out) {
        try {
            while (!stopped) {
                write(out, frame(0, 0x6f, 0x02, carItems()));
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** [N2] + N x [code2][value4], from the item.<code> entries. */
    byte[] carItems() {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        int count = 0;
        for (String key : state.stringPropertyNames()) {
            if (key.startsWith("item.")) {
                int code = Integer.parseInt(key.substring(5));
                long value = Long.parseLong(get(key));
                items.write(code >> 8);
                items.write(code);
                for (int shift = 24; shift >= 0; shift -= 8) {
                    items.write((int) (value >> shift));
                }
                count++;
            }
        }
        byte[] data = items.toByteArray();
        byte[] body = new byte[2 + data.length];
        body[0] = (byte) (count >> 8);
        body[1] = (byte) count;
        System.arraycopy(data, 0, body, 2, data.length);
        return body;
    }

    /** Request bodies are [LEN2][bytes ending in NUL] fields, the serial number first. */
    static List<String> fields(byte[] body) {
        List<String> fields = new ArrayList<>();
        int at = 0;
        while (at + 2 <= body.length) {
            int len = ((body[at] & 0xff) << 8) | (body[at + 1] & 0xff);
            if (len == 0 || at + 2 + len > body.length) {
                break;
            }
            fields.add(new String(body, at + 2, len - 1, StandardCharsets.US_ASCII));
            at += 2 + len;
        }
        return fields;
    }

    /** A query reply: status 0, then the value as a [LEN2][bytes ending in NUL] field. */
    static byte[] text(String value) {
        byte[] b = (value + "\0").getBytes(StandardCharsets.US_ASCII);
        byte[] reply = new byte[3 + b.length];
        reply[1] = (byte) (b.length >> 8);
        reply[2] = (byte) b.length;
        System.arraycopy(b, 0, reply, 3, b.length);
        return reply;
    }

    static byte[] frame(int counter, int opt0, int opt1, byte[] body) {
        int len = body.length + 3;
        byte[] f = new byte[10 + body.length];
        byte[] head = { 0x55, (byte) 0xaa, (byte) 0xf8, (byte) 0xf0, (byte) (len >> 8), (byte) len, (byte) counter, (byte) opt0, (byte) opt1 };
        System.arraycopy(head, 0, f, 0, 9);
        System.arraycopy(body, 0, f, 9, body.length);
        byte sum = 0;
        for (int i = 2; i < f.length - 1; i++) {
            sum ^= f[i];
        }
        f[f.length - 1] = sum;
        return f;
    }

    /** One frame per write, as the box sends them. */
    static void write(OutputStream out, byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }
}
