package com.lormetix.muyu.widget;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The background music: one looping player shared by the music page, the floating button and the
 * notification.
 */
public class MusicMedia {
    private static MusicMedia instance;
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;

    public static synchronized MusicMedia getInstance() {
        if (instance == null) {
            instance = new MusicMedia();
        }
        return instance;
    }

    public void playUrl(String url) {
        prepared = false;
        try {
            player.reset();
            player.setDataSource(url);
            player.setLooping(true);
            player.prepare();
            prepared = true;
        } catch (IOException e) {
            Log.e("MusicMedia", "cannot prepare " + url, e);
        }
    }

    public void play() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops the track; play() does nothing until playUrl sets a new one.
     */
    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
