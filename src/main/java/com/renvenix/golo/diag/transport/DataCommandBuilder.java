package com.renvenix.golo.diag.transport;

/**
 * 升级数据块命令: 25 07, the block's start offset (4 bytes, big-endian), then its bytes.
 */
public final class DataCommandBuilder {

    public static byte[] build(int offset, byte[] data, int count) {
        // The first count bytes of data are sent. If data is shorter than count, System.arraycopy
        // throws.
        byte[] command = new byte[2 + 4 + count];
        command[0] = 0x25;
        command[1] = 0x07;
        for (int i = 0; i < 4; i++) {
            // For example, offset 0x00012345 becomes 00 01 23 45.
            command[2 + i] = (byte) (offset >>> (24 - 8 * i));
        }
        System.arraycopy(data, 0, command, 6, count);
        return command;
    }
}
