package com.tellato.model;

/**
 * A category as the spinners list it. The spinner adapters show toString(), which is the name.
 */
public class AllcatsBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
