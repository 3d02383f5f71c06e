/*
 * Callbacks that carry a chosen background or skin path, and the auto toggle, back to the holder.
 */
package com.lormetix.muyu.listener;

public interface OnGetMainListener {

    void setImgBg(String path);

    void setIsAuto(boolean isAuto);

    void setMuYuImg(String path);
}
