/*
 * Launches the app with every media source answered as a one-second track, and runs the main
 * looper for about five real seconds so posted and delayed work can run. It then draws the decor
 * view into a bitmap and writes it to a PNG file, whose path is printed.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lormetix.muyu.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start on this machine (tools/start.sh): the phone (Robolectric) opens the app through
 * the manifest's launcher intent, lets it run for a few seconds and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Gives every data source a 1000 ms duration and no preparation delay, so any playback the
        // app starts can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = AppTestCase.launchController().get();
        // Wall-clock loop that idles the main looper every 50 ms for five seconds, so work posted
        // back to the main thread runs before the capture.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        // Native graphics mode makes draw() render real pixels into this ARGB bitmap sized to the
        // decor view.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the assertion fails if
            // encoding fails.
            assertTrue(screen.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot of the main screen: " + file);
    }
}
