/*
 * Holds one decoded packet: the raw type byte, a count and the data bytes, with data starting as
 * an empty array rather than null.
 */
package com.renvenix.golo.diag.transport;

/**
 * 诊断引擎交给 Java 的数据包: [长度2][类型][个数][数据…]。
 */
public final class DiagPacket {
    private byte mode;
    private int count;
    private byte[] data = new byte[0];

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The type byte, unsigned. */
    public int getPackageType() {
        // Masking gives 0 to 255: a type byte of 0x9A reads 154 here, while getCommand returns it
        // signed as -102.
        return mode & 0xff;
    }

    public byte getCommand() {
        return mode;
    }

    public int getResult() {
        // Returns the count stored by setCount.
        return count;
    }
}
