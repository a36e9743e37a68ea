package com.renvenix.golo.inspection.model;

/**
 * 诊断类型对应的模式字节: 2A, the number of system groups, then the groups (1 to 7 for all).
 */
public final class DiagModeTable {

    public static byte[] getModeBytes(int type) {
        // The type is clamped to the range 1 to 7. For example, 3 gives 2A 03 01 02 03, and 0 or a
        // negative type gives 2A 01 01.
        int groups = Math.max(1, Math.min(type, 7));
        byte[] mode = new byte[2 + groups];
        mode[0] = 42;
        mode[1] = (byte) groups;
        for (int i = 0; i < groups; i++) {
            mode[2 + i] = (byte) (i + 1);
        }
        return mode;
    }
}
