package com.zalterio.vbook.bean;

/**
 * An instruction type of a goods: one tab of the goods page.
 */
public class InstrucType {
    private int id;
    private String name;
    private String key;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
