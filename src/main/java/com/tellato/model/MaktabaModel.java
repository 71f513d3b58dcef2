package com.tellato.model;

import java.util.List;

/**
 * Reply of get_audioLibraryCats and get_program_editions. type is "category" when data holds
 * categories.
 */
public class MaktabaModel {
    private String type;
    private List<DataBeanX> data;
    private List<AllcatsBean> allcats;

    public String getType() {
        return type;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public List<AllcatsBean> getAllcats() {
        return allcats;
    }
}
