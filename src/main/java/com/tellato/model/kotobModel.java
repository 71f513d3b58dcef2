package com.tellato.model;

import java.util.List;

/**
 * Reply of get_categories_and_articles_list: type is "categories" when data holds categories and
 * "articles" when it holds texts.
 */
public class kotobModel {
    private String type;
    private List<DataBean> data;
    private List<AllcatsBean> allcats;

    public String getType() {
        return type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<AllcatsBean> getAllcats() {
        return allcats;
    }

    /**
     * A category, or a text with its title, content and image.
     */
    public static class DataBean extends DataBeanX {
        private String title;
        private String content;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }

    public static class AllcatsBean extends com.tellato.model.AllcatsBean {
    }
}
