/*
 * Tests MainActivity's knocks: tap counting and saving, the knock sound, the tap guard, vibration,
 * the daily reset of today's count, and auto knocking with its on/off icon, its saved flag and its
 * stop on pause. Robolectric's clock moves only when a test idles the looper, so tapLater advances
 * one second to put each tap well clear of the previous one.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.widget.Media;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class KnockTest extends AppTestCase {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** a tap well after the last one */
    private static void tapLater(MainActivity activity, int id) {
        // Without this second the clock stands still and the tap would fall inside the guard after
        // the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(id).performClick());
    }

    private static int icon(MainActivity activity) {
        // Identifies the auto icon by the drawable resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_auto)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapsCountTodayAndTotalSaveThemAndPlayTheKnock() {
        MainActivity activity = launch();

        tapLater(activity, R.id.q_img);
        // Right after a tap, the "+1" text is showing and the knock button is animating.
        assertTrue(activity.findViewById(R.id.addOne_tv).isShown());
        assertNotNull(activity.findViewById(R.id.btn_img).getAnimation());
        tapLater(activity, R.id.q_img);
        tapLater(activity, R.id.btn_img);
        // Runs the posted work so the "+1" text has been hidden again by the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // Two taps on q_img and one on btn_img each count once, for 3 both today and in total.
        assertEquals("3", text(activity, R.id.today_num));
        assertEquals("3", text(activity, R.id.sum_num));
        assertEquals("3", SharedPreferencesUtil.getString(activity, "todayNum", ""));
        assertEquals("3", SharedPreferencesUtil.getString(activity, "sumNum", ""));
        assertFalse(activity.findViewById(R.id.addOne_tv).isShown());
        // The shared knock player is left playing after the last tap.
        assertTrue(((MediaPlayer) getField(Media.getInstance(), "player")).isPlaying());
    }

    @Test
    public void doubleTapInsideTheGuardCountsOnce() {
        MainActivity activity = launch();

        tapLater(activity, R.id.q_img);
        // Tapped at once without advancing the clock, so this tap falls inside the guard and must
        // not count.
        assertTrue(activity.findViewById(R.id.q_img).performClick());

        assertEquals("1", text(activity, R.id.today_num));
    }

    @Test
    public void vibratesOnlyWhenEnabledAndPermitted() {
        MainActivity activity = launch();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibration is enabled here but not yet permitted, so no vibration is expected.
        SharedPreferencesUtil.putBoolean(activity, "isClickBack", true);
        tapLater(activity, R.id.q_img);
        assertFalse(shadowOf(vibrator).isVibrating());

        // Now permitted but disabled, so still none; only with both does the next tap vibrate for
        // 500 ms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        SharedPreferencesUtil.putBoolean(activity, "isClickBack", false);
        tapLater(activity, R.id.q_img);
        assertFalse(shadowOf(vibrator).isVibrating());

        SharedPreferencesUtil.putBoolean(activity, "isClickBack", true);
        tapLater(activity, R.id.q_img);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void todayRestartsOnANewDayAndTheTotalStays() {
        // A last knock today keeps today's count of 3.
        savedCounters("3", "3", System.currentTimeMillis());
        MainActivity sameDay = launch();
        assertEquals("3", text(sameDay, R.id.today_num));

        // A last knock one day back resets today to 0 while the total of 3 stays.
        savedCounters("3", "3", System.currentTimeMillis() - Duration.ofDays(1).toMillis());
        MainActivity nextDay = launch();

        assertEquals("0", text(nextDay, R.id.today_num));
        assertEquals("3", text(nextDay, R.id.sum_num));
    }

    @Test
    public void autoKnockingKnocksEveryTickUntilTurnedOffOrPaused() {
        // Uses the controller directly, with no wait for the fish data, so pause and resume can be
        // driven below.
        ActivityController<MainActivity> controller = launchController();
        MainActivity activity = controller.get();

        click(activity.getWindow().getDecorView(), R.id.img_auto);
        assertEquals(R.drawable.auto, icon(activity));
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "isClick", false));
        // Turning auto on knocks at once; four seconds later two more knocks show a knock every
        // two seconds.
        assertEquals("1", text(activity, R.id.today_num));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("3", text(activity, R.id.today_num));

        click(activity.getWindow().getDecorView(), R.id.img_auto);
        // Once turned off, four more seconds add nothing and the flag is saved as false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("3", text(activity, R.id.today_num));
        assertEquals(R.drawable.auto_n, icon(activity));
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "isClick", true));

        click(activity.getWindow().getDecorView(), R.id.img_auto);
        // Turned on again, which knocks once for 4, then paused: no further knocks come and the
        // saved flag is false again.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("4", text(activity, R.id.today_num));
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "isClick", true));

        controller.resume();
        // After resume the icon still shows auto off, and turning it on knocks at once for 5.
        assertEquals(R.drawable.auto_n, icon(activity));
        click(activity.getWindow().getDecorView(), R.id.img_auto);
        assertEquals(R.drawable.auto, icon(activity));
        assertEquals("5", text(activity, R.id.today_num));
    }
}
