/*
 * Single callback that hands on the path of a picked background image.
 */
package com.lormetix.muyu.listener;

public interface OnSetBgListener {
    void onSetBgImg(String path);
}
