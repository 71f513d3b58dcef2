package com.tellato.model;

import java.util.List;

/**
 * Reply of search: programmes (title, image, link_to), texts (title, content, image) or radio
 * library items (name, thumbnail, link), by the choice sent.
 */
public class SearchModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends ProgramsModel.DataBean {
        private String name;
        private String content;
        private String thumbnail;
        private String link;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getLink() {
            return link;
        }
    }
}
