package com.lormetix.muyu.bean;

import java.util.List;

/**
 * One group of images from api/watermark: index 0 holds the backgrounds, index 1 the fish skins.
 */
public class MuYuBean {
    private String name;
    private List<String> list;

    public String getName() {
        return name;
    }

    public List<String> getList() {
        return list;
    }
}
