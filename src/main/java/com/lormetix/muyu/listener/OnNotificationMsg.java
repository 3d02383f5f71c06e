package com.lormetix.muyu.listener;

import com.lormetix.muyu.widget.MusicMedia;

/**
 * Receives a MusicMedia with the title of its track; same signature as OnPlayListener.
 */
public interface OnNotificationMsg {

    void isPlay(MusicMedia medias, String title);
}
