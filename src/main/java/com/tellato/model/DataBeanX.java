package com.tellato.model;

/**
 * An entry of the radio library or of a programme's editions: a category (contain tells what it
 * holds) or an audio item with its link.
 */
public class DataBeanX {
    private int id;
    private String name;
    private String thumbnail;
    private String contain;
    private String link;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContain() {
        return contain;
    }

    public String getLink() {
        return link;
    }
}
