/*
 * Builds command payloads of two command bytes plus arguments and wraps each through encodeFrame,
 * which adds the header, a length, a rolling frame index and an XOR checksum. Every builder,
 * encode and encodeFrameV2 included, ends in encodeFrame, so all frames share one index counter.
 */
package com.renvenix.golo.diag.transport;

import com.renvenix.golo.broadcast.FrameWriter;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 把命令编成发给接头的帧, as FrameWriter.sendFrame builds them:
 * 55 AA F0 F8, length (data + 1, 2 bytes), frame index, data, XOR of everything after the magic.
 */
public final class FrameEncoder {
    /**
     * Shared by every frame; the byte cast keeps only the low 8 bits, so the index sent wraps from
     * 255 back to 0.
     */
    private static int frameIndex = 0;

    /**
     * synchronized so two threads never put the same index into two frames. For data 25 03 at
     * index 0: length 00 03, checksum F0^F8^00^03^00^25^03 = 2D, frame 55 AA F0 F8 00 03 00 25 03
     * 2D.
     */
    public static synchronized byte[] encodeFrame(byte[] data) {
        byte[] frame = new byte[4 + 3 + data.length + 1];
        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) 0xF0;
        frame[3] = (byte) 0xF8;
        // The length counts the data plus the index byte, high byte first.
        frame[4] = (byte) ((data.length + 1) >>> 8);
        frame[5] = (byte) (data.length + 1);
        frame[6] = (byte) frameIndex++;
        System.arraycopy(data, 0, frame, 7, data.length);
        // The checksum starts from F0, leaving out the first two header bytes, and runs up to the
        // last data byte.
        byte crc = frame[2];
        for (int i = 3; i < frame.length - 1; i++) {
            crc ^= frame[i];
        }
        frame[frame.length - 1] = crc;
        return frame;
    }

    public static byte[] encodeFrameV2(byte[] data) {
        return encodeFrame(data);
    }

    public static byte[] encode(byte[] data) {
        return encodeFrame(data);
    }

    /** 25 03: read the boot state. */
    public static byte[] buildReadFrame() {
        return encodeFrame(new byte[] { 0x25, 0x03 });
    }

    /** 25 04: check the written file. */
    public static byte[] buildCheckFrame() {
        return encodeFrame(new byte[] { 0x25, 0x04 });
    }

    public static byte[] build2502Frame() {
        return encodeFrame(new byte[] { 0x25, 0x02 });
    }

    public static byte[] build2105Frame() {
        return encodeFrame(FrameWriter.resetPrefix);
    }

    /** 25 06: the file's size (4 bytes) and MD5 (text, NUL ended). */
    public static byte[] buildFileFrame(File file) {
        // If the file cannot be read, fileMd5 gives "" and only the NUL is sent.
        byte[] md5 = (ByteConverter.fileMd5(file) + "\0").getBytes();
        long size = file.length();
        byte[] data = new byte[2 + 4 + md5.length];
        data[0] = 0x25;
        data[1] = 0x06;
        for (int i = 0; i < 4; i++) {
            // Only the low 32 bits of the long size are sent, high byte first.
            data[2 + i] = (byte) (size >>> (24 - 8 * i));
        }
        System.arraycopy(md5, 0, data, 6, md5.length);
        return encodeFrame(data);
    }

    /** 25 01: a NUL-ended text. */
    public static byte[] buildStringFrame(String text) {
        return encodeFrame(concat(new byte[] { 0x25, 0x01 }, text));
    }

    /** 25 05: a NUL-ended text the box verifies. */
    public static byte[] buildVerifyFrame(String text) {
        return encodeFrame(concat(new byte[] { 0x25, 0x05 }, text));
    }

    private static byte[] concat(byte[] command, String text) {
        byte[] bytes;
        try {
            bytes = (text + "\0").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        byte[] data = new byte[command.length + bytes.length];
        System.arraycopy(command, 0, data, 0, command.length);
        System.arraycopy(bytes, 0, data, command.length, bytes.length);
        return data;
    }
}
