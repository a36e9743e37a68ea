/*
 * Builds up one system's fault data: scalar setters replace the id, type, position and count,
 * while each per-fault setter appends to its own list. The lists stay index-aligned only if the
 * caller calls each per-fault setter once per fault, in the same order.
 */
package com.renvenix.golo.inspection.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个系统的故障记录: its id, type and fault count; each fault setter appends one entry.
 */
public class SystemRecord {
    private byte[] systemId;
    private byte systemType;
    private byte position;
    private byte[] faultCount;
    /**
     * The lists are created once and never replaced; getters hand out these same lists, so callers
     * see later appends and can change them.
     */
    private final List<byte[]> faultCodes = new ArrayList<byte[]>();
    private final List<byte[]> faultStates = new ArrayList<byte[]>();
    private final List<byte[]> faultTexts = new ArrayList<byte[]>();
    private final List<byte[]> textLengths = new ArrayList<byte[]>();
    private final List<Byte> clearStates = new ArrayList<Byte>();

    public byte[] getSystemId() {
        return systemId;
    }

    public void setSystemId(byte[] systemId) {
        this.systemId = systemId;
    }

    public void setSystemType(byte systemType) {
        this.systemType = systemType;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    public void setFaultCount(byte[] faultCount) {
        this.faultCount = faultCount;
    }

    /**
     * Appends rather than replaces: feeding the same fault twice leaves two entries.
     */
    public void setFaultCodeId(byte[] code) {
        faultCodes.add(code);
    }

    public void setFaultCodeStatus(byte[] status) {
        faultStates.add(status);
    }

    /** The one-key-clear layout's per-fault byte: whether the fault was cleared. */
    public void setFaultCodePosition(byte clearState) {
        clearStates.add(clearState);
    }

    public void setTextLength(byte[] length) {
        textLengths.add(length);
    }

    public void setText(byte[] text) {
        faultTexts.add(text);
    }

    public List<byte[]> getFaultCodes() {
        return faultCodes;
    }

    public List<byte[]> getFaultStates() {
        return faultStates;
    }

    public List<byte[]> getFaultTexts() {
        return faultTexts;
    }

    public List<Byte> getClearStates() {
        return clearStates;
    }
}
