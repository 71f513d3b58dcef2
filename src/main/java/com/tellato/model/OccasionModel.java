/*
 * Read-only holder of one occasion's name, description and image, with getters and no setters.
 */
package com.tellato.model;

/**
 * One occasion of get_occasions_android.
 */
public class OccasionModel {
    private String name;
    private String description;
    private String image;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
