package com.tellato.model;

/**
 * Reply of get_frequencies: the frequencies as HTML.
 */
public class FrequenciesModel {
    private String content;

    public String getContent() {
        return content;
    }
}
