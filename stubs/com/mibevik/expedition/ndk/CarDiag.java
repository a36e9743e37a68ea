package com.mibevik.expedition.ndk;

/**
 * Stand-in for the native diagnosis engine (libDIAG/libSTD, which cannot be had here): keeps the mode bytes the Java side sets; FF 00 FF asks a running diagnosis to stop.
 */
public class CarDiag {
    static volatile byte[] modeBytes = new byte[0];

    public static void setDiagModeJNI(byte[] mode, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(mode, 0, copy, 0, length);
        modeBytes = copy;
    }

    static boolean stopRequested() {
        return modeBytes.length == 3 && modeBytes[0] == -1 && modeBytes[1] == 0 && modeBytes[2] == -1;
    }
}
