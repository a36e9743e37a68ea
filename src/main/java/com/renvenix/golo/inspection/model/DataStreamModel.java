/*
 * Immutable holder of one data-stream row; all three strings are fixed at construction and
 * returned as given, nulls included.
 */
package com.renvenix.golo.inspection.model;

/**
 * 一个数据流: its id, name and value.
 */
public class DataStreamModel {
    private final String id;
    private final String name;
    private final String value;

    public DataStreamModel(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
