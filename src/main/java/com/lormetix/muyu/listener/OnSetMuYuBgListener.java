/*
 * Single callback that hands on the path of a picked skin image.
 */
package com.lormetix.muyu.listener;

public interface OnSetMuYuBgListener {
    void setMuYuBgImg(String path);
}
