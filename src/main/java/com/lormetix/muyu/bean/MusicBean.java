/*
 * One music category from the server with its list of entries; Gson fills the fields, and the
 * class has no setters.
 */
package com.lormetix.muyu.bean;

import java.util.List;

/**
 * One music category from api/annex with its tracks.
 */
public class MusicBean {
    private String name;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry of a category: a title, a logo and an annex value, each a string.
     */
    public static class ListBean {
        private String title;
        private String logo;
        private String annex;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getAnnex() {
            return annex;
        }
    }
}
