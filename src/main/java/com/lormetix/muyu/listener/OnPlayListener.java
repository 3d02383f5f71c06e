package com.lormetix.muyu.listener;

import com.lormetix.muyu.widget.MusicMedia;

/**
 * Receives a MusicMedia with the title of its track; same signature as OnNotificationMsg.
 */
public interface OnPlayListener {
    void isPlay(MusicMedia medias, String title);
}
