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
    public static final int DIAG_PORT = 1234;
    /** How long the box takes to switch into its diagnosis mode. */
    static final long MODE_SWITCH_MILLIS = 2000;

    final Properties state = new Properties();
    /** The firmware blocks written since the last upgrade began. */
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final List<Thread> accepting = new CopyOnWriteArrayList<>();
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
        listen(DIAG_PORT, false);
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
        // a listener closed while accepting frees its port only once its accept has returned
        for (Thread accept : accepting) {
            try {
                accept.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        accepting.clear();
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
                            if (port == DIAG_PORT) {
                                serveDiagnosis(link.getInputStream(), link.getOutputStream());
                            } else {
                                serve(link.getInputStream(), link.getOutputStream(), pushCarData);
                            }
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
        accepting.add(accept);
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

    /**
     * The inspection link (the Wi-Fi port, or a Bluetooth socket's streams): frames 55 AA F0 F8, length (payload + 1, 2 bytes), counter, payload,
     * XOR of everything after the magic; each reply echoes the counter under 55 AA F8 F0 with the
     * command's first digit 2 turned to 6.
     */
    public void serveDiagnosis(InputStream input, OutputStream out) throws IOException {
        DataInputStream in = new DataInputStream(input);
        boolean diagMode = false;
        java.util.Timer switching = new java.util.Timer(true);
        java.util.TimerTask pendingSwitch = null;
        try {
            while (true) {
                byte[] head = new byte[7];
                in.readFully(head);
                byte[] payload = new byte[(((head[4] & 0xff) << 8) | (head[5] & 0xff)) - 1];
                in.readFully(payload);
                in.readByte();
                byte[] reply = diagnose(payload, diagMode);
                if (payload[0] == 0x25 && pendingSwitch != null) {
                    // an upgrade puts the box in its boot mode: the switch to diagnosis is dropped
                    pendingSwitch.cancel();
                    pendingSwitch = null;
                }
                if (payload[0] == 0x21 && payload[1] == 0x09 && payload[2] == 0x01 && reply != null) {
                    // switching into the diagnosis mode takes the box a while; it answers when done
                    diagMode = true;
                    byte counter = head[6];
                    pendingSwitch = new java.util.TimerTask() {
                        @Override
                        public void run() {
                            try {
                                write(out, diagFrame(counter, reply));
                            } catch (IOException ignored) {
                            }
                        }
                    };
                    switching.schedule(pendingSwitch, MODE_SWITCH_MILLIS);
                } else if (reply != null) {
                    write(out, diagFrame(head[6], reply));
                }
            }
        } finally {
            switching.cancel();
        }
    }

    /** The reply payload to one inspection command, or null when the box does not answer it. */
    byte[] diagnose(byte[] payload, boolean diagMode) {
        int cmd = ((payload[0] & 0xff) << 8) | (payload[1] & 0xff);
        switch (cmd) {
            case 0x2109:
                if (payload[2] == 0x01 && diagMode) {
                    return null;
                }
                state.setProperty("mode", payload[2] == 0x01 ? "diag" : "stream");
                return new byte[] { 0x61, 0x09, payload[2] };
            case 0x2111:
                return new byte[] { 0x61, 0x11, 0 };
            case 0x2105: {
                byte[] dpu = get("version").getBytes(StandardCharsets.US_ASCII);
                byte[] reply = new byte[4 + dpu.length];
                reply[0] = 0x61;
                reply[1] = 0x05;
                System.arraycopy(dpu, 0, reply, 3, dpu.length);
                return reply;
            }
            case 0x2503:
            case 0x2502:
            case 0x2506:
                firmware.reset();
                return new byte[] { 0x65, payload[1], 0 };
            case 0x2505:
                return new byte[] { 0x65, 0x05, payload[2], 0 };
            case 0x2507: {
                int offset = ((payload[2] & 0xff) << 24) | ((payload[3] & 0xff) << 16) | ((payload[4] & 0xff) << 8) | (payload[5] & 0xff);
                int length = payload.length - 6;
                if (offset != firmware.size() || offset + length > Integer.parseInt(get("flash.size"))) {
                    return new byte[] { 0x65, 0x07, 1 };
                }
                firmware.write(payload, 6, length);
                return new byte[] { 0x65, 0x07, 0 };
            }
            case 0x2501: {
                String md5 = new String(payload, 2, payload.length - 3, StandardCharsets.US_ASCII);
                boolean whole = md5.equals(md5(firmware.toByteArray()));
                if (whole) {
                    state.setProperty("firmware", md5);
                }
                return new byte[] { 0x65, 0x01, (byte) (whole ? 0 : 1) };
            }
            case 0x2701: {
                String serial = new String(payload, 3, payload.length - 4, StandardCharsets.US_ASCII);
                byte[] packet = serial.equals(get("serial")) ? resultPacket(payload[2]) : serialMismatch();
                byte[] reply = new byte[2 + packet.length];
                reply[0] = 0x67;
                reply[1] = 0x01;
                System.arraycopy(packet, 0, reply, 2, packet.length);
                return reply;
            }
            default:
                return new byte[] { (byte) (0x40 | payload[0]), payload[1], 2 };
        }
    }

    /**
     * The result packet [len2][104][count][00 00] + blocks. Modes 0 and 1: a fault block (type 1)
     * and a data-stream block (type 3, empty for the fast mode). Mode 2 clears the faults and
     * answers them in the one-key-clear layout, with their systems from offset 9.
     */
    byte[] resultPacket(int mode) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String[]> faults = entries("fault.");
        if (mode == 2) {
            body.write(0);
            body.write(0);
            body.write(0);
            body.write(0);
            body.write(0);
            systems(body, faults, true);
            synchronized (state) {
                for (String key : state.stringPropertyNames()) {
                    if (key.startsWith("fault.")) {
                        state.remove(key);
                    }
                }
            }
        } else {
            body.write(0);
            body.write(0);
            block(body, 1, faultBlock(faults));
            block(body, 3, streamBlock(mode == 1 ? new ArrayList<String[]>() : entries("stream.")));
        }
        byte[] data = body.toByteArray();
        byte[] packet = new byte[4 + data.length];
        packet[0] = (byte) (packet.length >> 8);
        packet[1] = (byte) packet.length;
        packet[2] = 104;
        packet[3] = 1;
        System.arraycopy(data, 0, packet, 4, data.length);
        return packet;
    }

    /** Type 6: the serial number the engine sent is not this box's. */
    byte[] serialMismatch() {
        byte[] text = ("1\0" + get("serial") + "\0").getBytes(StandardCharsets.US_ASCII);
        byte[] packet = new byte[4 + text.length];
        packet[0] = (byte) (packet.length >> 8);
        packet[1] = (byte) packet.length;
        packet[2] = 6;
        packet[3] = 1;
        System.arraycopy(text, 0, packet, 4, text.length);
        packet[4] = 1;
        return packet;
    }

    private static void block(ByteArrayOutputStream body, int type, byte[] data) {
        body.write(type);
        body.write(data.length >> 8);
        body.write(data.length);
        body.write(data, 0, data.length);
    }

    private byte[] faultBlock(List<String[]> faults) {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        systems(block, faults, false);
        return block.toByteArray();
    }

    /** [systems2] + per system [id4][type][(position)][faults2] + per fault [code4][state4][(cleared)][len2][text]. */
    private static void systems(ByteArrayOutputStream out, List<String[]> faults, boolean clearLayout) {
        List<String> systems = new ArrayList<>();
        for (String[] fault : faults) {
            if (!systems.contains(fault[0])) {
                systems.add(fault[0]);
            }
        }
        out.write(systems.size() >> 8);
        out.write(systems.size());
        for (String system : systems) {
            hex(out, system);
            out.write(0);
            if (clearLayout) {
                out.write(0);
            }
            List<String[]> own = new ArrayList<>();
            for (String[] fault : faults) {
                if (fault[0].equals(system)) {
                    own.add(fault);
                }
            }
            out.write(own.size() >> 8);
            out.write(own.size());
            for (String[] fault : own) {
                hex(out, fault[1]);
                hex(out, fault[2]);
                if (clearLayout) {
                    out.write(1);
                }
                byte[] text = fault[3].getBytes(StandardCharsets.UTF_8);
                out.write(text.length >> 8);
                out.write(text.length);
                out.write(text, 0, text.length);
            }
        }
    }

    /** [systems2] + per system [id4][values2] + per value [id4][len2][bytes]. */
    private static byte[] streamBlock(List<String[]> streams) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<String> systems = new ArrayList<>();
        for (String[] stream : streams) {
            if (!systems.contains(stream[0])) {
                systems.add(stream[0]);
            }
        }
        out.write(systems.size() >> 8);
        out.write(systems.size());
        for (String system : systems) {
            hex(out, system);
            List<String[]> own = new ArrayList<>();
            for (String[] stream : streams) {
                if (stream[0].equals(system)) {
                    own.add(stream);
                }
            }
            out.write(own.size() >> 8);
            out.write(own.size());
            for (String[] stream : own) {
                hex(out, stream[1]);
                byte[] value = stream[2].getBytes(StandardCharsets.UTF_8);
                out.write(value.length >> 8);
                out.write(value.length);
                out.write(value, 0, value.length);
            }
        }
        return out.toByteArray();
    }

    /** The data file's entries under a prefix, in the order of their numbers, split at ':'. */
    private List<String[]> entries(String prefix) {
        List<String[]> entries = new ArrayList<>();
        for (int n = 1; get(prefix + n) != null; n++) {
            entries.add(get(prefix + n).split(":", 4));
        }
        return entries;
    }

    private static void hex(ByteArrayOutputStream out, String hex) {
        for (int i = 0; i < hex.length(); i += 2) {
            out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] diagFrame(int counter, byte[] payload) {
        int len = payload.length + 1;
        byte[] f = new byte[8 + payload.length];
        byte[] head = { 0x55, (byte) 0xaa, (byte) 0xf8, (byte) 0xf0, (byte) (len >> 8), (byte) len, (byte) counter };
        System.arraycopy(head, 0, f, 0, 7);
        System.arraycopy(payload, 0, f, 7, payload.length);
        byte sum = 0;
        for (int i = 2; i < f.length - 1; i++) {
            sum ^= f[i];
        }
        f[f.length - 1] = sum;
        return f;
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
