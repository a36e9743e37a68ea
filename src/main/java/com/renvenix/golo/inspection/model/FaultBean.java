/*
 * Immutable record of one fault code, with all five strings fixed at construction.
 */
package com.renvenix.golo.inspection.model;

/**
 * 一个故障码: its id, code, text, state and clear state.
 */
public class FaultBean {
    private final String id;
    /**
     * Public as well as final, so callers can read code directly or through getCode and get the
     * same value.
     */
    public final String code;
    private final String content;
    private final String state;
    private final String clearState;

    public FaultBean(String id, String code, String content, String state, String clearState) {
        this.id = id;
        this.code = code;
        this.content = content;
        this.state = state;
        this.clearState = clearState;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    public String getClearState() {
        return clearState;
    }
}
