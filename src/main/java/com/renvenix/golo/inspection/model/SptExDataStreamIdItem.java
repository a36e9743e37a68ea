/*
 * Collects one stream's three strings through setters; each stays null until its setter is called,
 * and a later call replaces it.
 */
package com.renvenix.golo.inspection.model;

/**
 * 一个 OBD 数据流: its name, unit text and value.
 */
public class SptExDataStreamIdItem {
    private String streamStr;
    private String streamTextIdContent;
    private String streamState;

    public void setStreamStr(String streamStr) {
        this.streamStr = streamStr;
    }

    public void setStreamTextIdContent(String streamTextIdContent) {
        this.streamTextIdContent = streamTextIdContent;
    }

    public void setStreamState(String streamState) {
        this.streamState = streamState;
    }
}
