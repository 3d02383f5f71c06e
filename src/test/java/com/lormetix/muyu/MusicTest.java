/*
 * Drives the music page from the main screen with a two-category track list answered for the
 * request, and checks picking, playback, the floating play button, its drag and snap, and the
 * media notification. openMusicPage runs before each test and leaves the main activity paused
 * behind the music page, so a test can reach both screens. The helpers find tracks by position in
 * the nested lists, tell a marked item or an icon by the drawable resource a view was built from,
 * and find the floating button among the decor view's children.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.activity.SelectMusicActivity;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.common.Utils;
import com.lormetix.muyu.floatbutton.DragView;
import com.lormetix.muyu.widget.MusicMedia;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MusicTest extends AppTestCase {
    /**
     * Kept as a controller so tests can pause and resume the main screen, as the floating-button
     * test does.
     */
    private ActivityController<MainActivity> main;
    private SelectMusicActivity music;

    @Before
    public void openMusicPage() {
        // Two categories with 2 and 4 tracks, so the page's outer list gets two rows, which the
        // wait below relies on.
        answers.put("/api/annex?app_id=YOUR_APP_ID", ok("[" + category("zen", 2) + "," + category("nature", 4) + "]"));
        main = launchController();
        click(main.get().getWindow().getDecorView(), R.id.img_music);
        // The main screen is paused as in real navigation before the music page it started is
        // brought up.
        main.pause();
        music = next(main.get(), SelectMusicActivity.class).get();
        // The category rows appear only after the reply is handled, so every test waits here for
        // both rows before touching them.
        waitFor(() -> ((RecyclerView) music.findViewById(R.id.rv_music)).getChildCount() == 2);
    }

    /**
     * Builds one category's JSON with tracks titled name0, name1 and so on, each with its own mp3
     * annex: category("nature", 4) ends with title nature3 and annex nature3.mp3.
     */
    private String category(String name, int tracks) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < tracks; i++) {
            // A comma goes before every entry but the first, which keeps the list valid JSON.
            list.append(i == 0 ? "" : ",").append("{\"title\":\"").append(name).append(i).append("\",\"logo\":\"")
                    .append(url(name)).append("\",\"annex\":\"http://sound.test/").append(name).append(i).append(".mp3\"}");
        }
        return "{\"name\":\"" + name + "\",\"list\":[" + list + "]}";
    }

    /**
     * Each row of the outer list holds its own inner track list, found by the category's position.
     */
    private RecyclerView tracks(int category) {
        return ((RecyclerView) music.findViewById(R.id.rv_music)).getChildAt(category).findViewById(R.id.music_list);
    }

    /**
     * Clicks a track, runs the main looper so posted work settles, and fetches the child at that
     * position again so the caller checks the view that is there after the click.
     */
    private View tapTrack(int category, int track) {
        View item = tracks(category).getChildAt(track);
        assertTrue(item.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return tracks(category).getChildAt(track);
    }

    /**
     * An item counts as marked when its rl_bg background was created from the selected-item shape
     * resource.
     */
    private static boolean marked(View item) {
        return shadowOf(item.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId() == R.drawable.camera_shape_wm_item_selected;
    }

    /**
     * The floating button sits directly in the window's decor view. Returns null when none has
     * been added, which the main-screen test checks before any pick.
     */
    private static DragView floatButton(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof DragView) {
                return (DragView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Gives the resource id the image's drawable was created from, which the tests compare with
     * the play and pause icons.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) music.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up with R.string.app_name as its id, and is null once it has
        // been cancelled.
        return shadowOf(manager).getNotification(R.string.app_name);
    }

    /** The notification's view as the system shows it. */
    private View notificationView() {
        // Inflates the notification's RemoteViews into a fresh parent so its buttons can be found
        // and clicked like ordinary views.
        return notification().contentView.apply(music.getApplicationContext(), new FrameLayout(music));
    }

    @Test
    public void musicPageListsEveryTrackAndATapPlaysMarksAndShowsTheButtonAndNotification() {
        assertEquals("zen", ((TextView) music.findViewById(R.id.music_title)).getText().toString());
        assertEquals(2, tracks(0).getChildCount());
        assertEquals(4, tracks(1).getChildCount());
        // Expects the four-track list to be 2 × 145 dp tall in pixels.
        assertEquals(Utils.dp2px(music, 2 * 145), tracks(1).getHeight());

        // Taps the last track (index 3) of the second category, nature, whose annex is
        // nature3.mp3.
        View item = tapTrack(1, 3);

        assertTrue(MusicMedia.getInstance().isPlaying());
        assertTrue(marked(item));
        // Only the tapped item is marked; the first one in the same list is not.
        assertFalse(marked(tracks(1).getChildAt(0)));
        assertEquals("http://sound.test/nature3.mp3", SharedPreferencesUtil.getString(music, "selectMusic", ""));
        assertTrue(floatButton(music).isShown());
        assertEquals("nature3", ((TextView) notificationView().findViewById(R.id.wdt_audio_notification_title)).getText().toString());
    }

    @Test
    public void floatingButtonTogglesTheMusicAndItsCloseStopsItAndClearsThePick() {
        tapTrack(0, 1);
        DragView button = floatButton(music);
        ImageView playImg = button.findViewById(R.id.float_play_img);
        // While music plays, the button shows the pause icon; each click below swaps both the play
        // state and the icon.
        assertEquals(R.drawable.wdt_audio_notification_pause_dark, icon(playImg));

        assertTrue(button.performClick());
        assertFalse(MusicMedia.getInstance().isPlaying());
        assertEquals(R.drawable.wdt_audio_notification_start_dark, icon(playImg));
        assertTrue(button.performClick());
        assertTrue(MusicMedia.getInstance().isPlaying());
        assertEquals(R.drawable.wdt_audio_notification_pause_dark, icon(playImg));

        // The close image inside the button, not the button itself, stops playback, hides the
        // button, stores isShowFloat off, empties the saved track and unmarks the pick.
        click(button, R.id.float_close_img);

        assertFalse(MusicMedia.getInstance().isPlaying());
        assertFalse(button.isShown());
        assertFalse(SharedPreferencesUtil.getBoolean(music, "isShowFloat", true));
        assertEquals("", SharedPreferencesUtil.getString(music, "selectMusic", null));
        assertFalse(marked(tracks(0).getChildAt(1)));
    }

    @Test
    public void floatingButtonFollowsADragAndSnapsToTheNearerSide() {
        tapTrack(0, 0);
        DragView button = floatButton(music);
        // startY is read before the drag, and every touch point below is built from it and the
        // screen width.
        float startY = button.getY();
        int width = Utils.getScreenWidth(music);

        long now = SystemClock.uptimeMillis();
        // Down at startY + 10 and up at startY + 110 moves the button 100 px down, as the Y check
        // expects. x goes from 10 to width − 40, which lies in the right half.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, startY + 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, width - 40, startY + 110, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width - 40, startY + 110, 0));
        // A second of looper time lets the snap settle before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(startY + 100, button.getY(), 0.5f);
        // Snapped to the right edge: x is the screen width minus the button's width, and that
        // value is saved as the string DragX.
        assertEquals(width - button.getWidth(), button.getX(), 0.5f);
        assertEquals(String.valueOf(width - button.getWidth()), SharedPreferencesUtil.getString(music, "DragX", ""));
        assertEquals(String.valueOf(startY + 100), SharedPreferencesUtil.getString(music, "DragY", ""));

        // The second drag ends at x = 60, in the left half, so the button snaps to x = 0 and DragX
        // becomes "0".
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width - 40, startY + 110, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, startY + 110, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, startY + 110, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, button.getX(), 0.5f);
        assertEquals("0", SharedPreferencesUtil.getString(music, "DragX", ""));
    }

    @Test
    public void notificationTogglesTheMusicAndItsCloseStopsItAndRemovesTheNotification() {
        tapTrack(0, 0);

        // Each click goes to a newly applied notification view, and the looper run lets the click
        // take effect before the check.
        assertTrue(notificationView().findViewById(R.id.wdt_audio_notification_start).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicMedia.getInstance().isPlaying());
        // The icon is read from a newly applied view so it reflects the notification as rebuilt
        // after the click.
        assertEquals(R.drawable.wdt_audio_notification_start_dark,
                icon(notificationView().findViewById(R.id.wdt_audio_notification_start)));
        assertTrue(notificationView().findViewById(R.id.wdt_audio_notification_start).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicMedia.getInstance().isPlaying());

        // Closing from the notification stops playback, cancels the notification so notification()
        // returns null, and empties the saved track.
        assertTrue(notificationView().findViewById(R.id.wdt_audio_notification_close).performClick());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MusicMedia.getInstance().isPlaying());
        assertNull(notification());
        assertEquals("", SharedPreferencesUtil.getString(music, "selectMusic", null));
    }

    @Test
    public void mainScreenShowsTheFloatingButtonWhileIsShowFloatIsOn() {
        // The main screen has no floating button before any track is picked.
        assertNull(floatButton(main.get()));
        tapTrack(0, 0);
        // Resuming the main screen after a pick adds the button there and shows it.
        main.resume();
        assertTrue(floatButton(main.get()).isShown());

        // Closing from the music page's button stores isShowFloat off. After the main screen
        // resumes again, its button is still attached but hidden.
        click(floatButton(music), R.id.float_close_img);
        main.pause().resume();

        assertNotNull(floatButton(main.get()));
        assertFalse(floatButton(main.get()).isShown());
    }
}
