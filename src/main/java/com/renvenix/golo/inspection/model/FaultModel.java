package com.renvenix.golo.inspection.model;

/**
 * 一键清码的故障: its id, code, state with text, system and clear state.
 */
public class FaultModel {
    private final String id;
    private final String code;
    private final String stateAndContent;
    private final String system;
    private final String clearState;

    /**
     * Every field is final and set only here.
     */
    public FaultModel(String id, String code, String stateAndContent, String system, String clearState) {
        this.id = id;
        this.code = code;
        this.stateAndContent = stateAndContent;
        this.system = system;
        this.clearState = clearState;
    }
}
