package com.tellato.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of get_programs: the programmes and the categories to filter them by.
 */
public class ProgramsModel {
    private List<DataBean> data;
    private List<AllcatsBean> allcats;

    public List<DataBean> getData() {
        return data;
    }

    public List<AllcatsBean> getAllcats() {
        return allcats;
    }

    /**
     * A programme card, the bean progType shows: link_to is "program", "albumid" or "cat".
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String image;
        private String link_to;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLink_to() {
            return link_to;
        }
    }

    public static class AllcatsBean extends com.tellato.model.AllcatsBean {
    }
}
