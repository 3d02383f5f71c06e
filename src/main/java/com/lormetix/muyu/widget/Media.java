package com.lormetix.muyu.widget;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The knock sound: one player, separate from the background music (MusicMedia).
 */
public class Media {
    private static Media instance;
    private final MediaPlayer player = new MediaPlayer();
    private String url;

    public static synchronized Media getInstance() {
        if (instance == null) {
            instance = new Media();
        }
        return instance;
    }

    /**
     * Prepares the sound once; the same URL again keeps the prepared player.
     */
    public void playUrl(String url) {
        if (url.equals(this.url)) {
            return;
        }
        try {
            player.reset();
            player.setDataSource(url);
            player.prepare();
            this.url = url;
        } catch (IOException e) {
            Log.e("Media", "cannot prepare " + url, e);
        }
    }

    /**
     * Plays from the start, so a knock during a knock starts the sound again.
     */
    public void play() {
        if (url != null) {
            player.seekTo(0);
            player.start();
        }
    }
}
