package com.tellato.model;

/**
 * A page of the server: its title and its HTML content.
 */
public class AboutUsModel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
