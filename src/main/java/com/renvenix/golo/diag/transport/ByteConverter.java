package com.renvenix.golo.diag.transport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 字节与十六进制、整数、文本之间的转换。文本为 UTF-8。
 */
public final class ByteConverter {

    /** Big-endian; an empty array gives 0. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts in from the right, so only the last four bytes survive: {01, 02}
            // gives 258. The & 0xff stops a negative byte from spreading ones over the bits
            // already set.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static int hexToInt(String hex) {
        // A leading '-' is accepted; non-hex text, null, empty text or a value above 7FFFFFFF
        // throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /** The unsigned value of a byte, 0 to 255. */
    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /** Two hex digits a byte; null or blank gives an empty array, an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.trim();
        // Half the length, rounded down, so "ABC" gives {0xAB}. Any non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex of one byte, e.g. "0A". */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xff);
    }

    /** Upper-case hex of the bytes; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        // Locale.US keeps the case mapping the same whatever the device locale is.
        return toHexString(bytes).toUpperCase(Locale.US);
    }

    /** Lower-case hex of the bytes, as the readers search them for "55aaf8f0"; null gives "". */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xff makes each byte 0 to 255, so it always gives exactly two digits: -1 gives
            // "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The bytes as UTF-8 text, NULs kept; null gives "". */
    public static String bytesToString(byte[] bytes) {
        // Byte runs that are not valid UTF-8 come out as replacement characters.
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Hex of the number, at least 4 digits (2 bytes). */
    public static String intToHex(int value) {
        // Lower case, and never cut short: 26 gives "001a", 0x12345 gives "12345", and -1 gives
        // "ffffffff".
        String hex = Integer.toHexString(value);
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String hexToString(String hex) {
        return bytesToString(hexToBytes(hex));
    }

    /** Upper-case hex of an even number of digits. */
    public static String normalizeHex(String hex) {
        // For example "abc" gives "0ABC"; null throws.
        return (hex.length() % 2 == 1 ? "0" + hex : hex).toUpperCase(Locale.US);
    }

    /** Lower-case hex of the file's MD5, or "" when it cannot be read. */
    public static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            return toHexString(md5.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives "", never an exception.
            return "";
        }
    }

    public static byte toByte(int value) {
        // Keeps the low 8 bits: 300 gives 44 and 255 gives -1.
        return (byte) value;
    }

    /** The texts between NUL bytes, in order. */
    public static List<String> toStringList(byte[] bytes) {
        List<String> texts = new ArrayList<String>();
        int start = 0;
        // The loop runs one past the end so the text after the last NUL is kept. "a\0b" gives
        // ["a","b"], "a\0" gives ["a",""], and an empty array gives [""]; null throws.
        for (int i = 0; i <= bytes.length; i++) {
            if (i == bytes.length || bytes[i] == 0) {
                texts.add(new String(bytes, start, i - start, StandardCharsets.UTF_8));
                start = i + 1;
            }
        }
        return texts;
    }

    /** The unsigned value of a packet's type byte. */
    public static int processByte(byte b) {
        return b & 0xff;
    }
}
