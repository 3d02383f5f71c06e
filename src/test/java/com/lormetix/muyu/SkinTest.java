/*
 * Checks the two popups the main screen opens: the settings popup with skins, backgrounds, auto
 * knocking and vibration, and the skin popup with a background tab and a fish tab. A pick is a
 * click on a list item followed by a looper run. The test checks that a pick changes the main
 * screen's images, is saved in preferences, is marked in both popups and comes back after a
 * relaunch. Each popup's content comes from the application's latest popup window, and drawable
 * shadows tell built-in resources from images loaded from the server.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.common.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SkinTest extends AppTestCase {

    /** Opens the popup that the main screen's button shows and gives its content. */
    private static View popup(MainActivity activity, int button) {
        // The popup is taken as the latest one the application showed, so it must be read right
        // after its button's click.
        click(activity.getWindow().getDecorView(), button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pick(View popup, int list, int position) {
        RecyclerView recyclerView = popup.findViewById(list);
        assertTrue(recyclerView.getChildAt(position).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two item layouts are in use. Items with a click_bg view are marked by making it visible; the
     * others by the selected-item shape on rl_bg.
     */
    private static boolean marked(View popup, int list, int position) {
        View item = ((RecyclerView) popup.findViewById(list)).getChildAt(position);
        View mark = item.findViewById(R.id.click_bg);
        return mark != null ? mark.getVisibility() == View.VISIBLE
                : shadowOf(item.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId() == R.drawable.camera_shape_wm_item_selected;
    }

    /** True once the fish and the background show images loaded from the server. */
    private static boolean showsServerImages(MainActivity activity) {
        ImageView fish = activity.findViewById(R.id.q_img);
        // A drawable built from a resource reports its id, and -1 means it was not built from one.
        // The background must also be a bitmap drawable.
        return fish.getDrawable() != null && shadowOf(fish.getDrawable()).getCreatedFromResId() == -1
                && activity.findViewById(R.id.rl_bg).getBackground() instanceof BitmapDrawable;
    }

    @Test
    public void settingsPopupPicksChangeTheMainScreenAndAreMarkedInBothPopups() {
        MainActivity activity = launch();
        View settings = popup(activity, R.id.img_set);
        assertEquals(3, ((RecyclerView) settings.findViewById(R.id.rv_skin)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) settings.findViewById(R.id.rv_bg)).getAdapter().getItemCount());
        // Before any pick, both images are still built-in resources.
        assertFalse(showsServerImages(activity));

        // Skin index 2 and background index 1 are saved as fish3 and bg2: each saved URL's number
        // is one past its index.
        pick(settings, R.id.rv_skin, 2);
        pick(settings, R.id.rv_bg, 1);

        waitFor(() -> showsServerImages(activity));
        assertEquals(url("fish3"), SharedPreferencesUtil.getString(activity, "muyuImg", ""));
        assertEquals(url("bg2"), SharedPreferencesUtil.getString(activity, "BgImg", ""));
        assertTrue(marked(settings, R.id.rv_skin, 2));
        assertFalse(marked(settings, R.id.rv_skin, 0));
        assertTrue(marked(settings, R.id.rv_bg, 1));
        assertFalse(marked(settings, R.id.rv_bg, 0));
        // The skin popup marks the same picks: background 1 in its first tab and, after switching
        // to the fish tab, skin 2.
        View skins = popup(activity, R.id.img_skip);
        assertTrue(marked(skins, R.id.rv_set, 1));
        click(skins, R.id.my_tv);
        assertTrue(marked(skins, R.id.rv_my_set, 2));
    }

    @Test
    public void settingsPopupTogglesAutoKnockingAndVibration() {
        MainActivity activity = launch();
        View settings = popup(activity, R.id.img_set);

        // The first click turns auto knocking on and selects the view. Three seconds of looper
        // time pass before it is turned off again.
        click(settings, R.id.auto_knocking);
        assertTrue(settings.findViewById(R.id.auto_knocking).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(settings, R.id.auto_knocking);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(settings.findViewById(R.id.auto_knocking).isSelected());
        // Today's count stands at 2 after the two three-second spans.
        assertEquals("2", ((TextView) activity.findViewById(R.id.today_num)).getText().toString());
        click(settings, R.id.auto_knocking);
        // With auto knocking on again, the main screen's img_auto is clicked, and three more
        // seconds bring today's count to 3.
        click(activity.getWindow().getDecorView(), R.id.img_auto);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3", ((TextView) activity.findViewById(R.id.today_num)).getText().toString());

        // Without the vibrate permission, the first click leaves vibration off and requests
        // VIBRATE. Once it is granted, the next click turns vibration on and saves isClickBack as
        // true.
        click(settings, R.id.btn_back);
        assertFalse(settings.findViewById(R.id.btn_back).isSelected());
        assertEquals(Manifest.permission.VIBRATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        click(settings, R.id.btn_back);
        assertTrue(settings.findViewById(R.id.btn_back).isSelected());
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "isClickBack", false));
    }

    @Test
    public void skinPopupTabsSwitchBetweenBackgroundsAndSkins() {
        MainActivity activity = launch();
        View skins = popup(activity, R.id.img_skip);
        RecyclerView backgrounds = skins.findViewById(R.id.rv_set);
        RecyclerView fish = skins.findViewById(R.id.rv_my_set);
        // Backgrounds show in three columns and fish skins in two, and the background tab is shown
        // first.
        assertEquals(3, ((GridLayoutManager) backgrounds.getLayoutManager()).getSpanCount());
        assertEquals(2, ((GridLayoutManager) fish.getLayoutManager()).getSpanCount());
        assertTrue(backgrounds.isShown());

        click(skins, R.id.my_tv);
        assertTrue(fish.isShown());
        assertFalse(backgrounds.isShown());
        // The chosen fish tab's ll_my takes the selected-tab background.
        assertEquals(R.drawable.tv_muyu_select_bg, shadowOf(skins.findViewById(R.id.ll_my).getBackground()).getCreatedFromResId());

        click(skins, R.id.bg_tv);
        assertTrue(backgrounds.isShown());
        assertFalse(fish.isShown());
    }

    @Test
    public void picksFromTheSkinPopupComeBackAfterARelaunch() {
        MainActivity first = launch();
        View skins = popup(first, R.id.img_skip);
        // Background index 3 and fish index 0 are picked here. After the relaunch the saved
        // background is bg4, and skin 0 is marked in the settings popup.
        pick(skins, R.id.rv_set, 3);
        click(skins, R.id.my_tv);
        pick(skins, R.id.rv_my_set, 0);
        waitFor(() -> showsServerImages(first));

        // A fresh launch must restore both images and the marks from what was saved.
        MainActivity relaunched = launch();

        waitFor(() -> showsServerImages(relaunched));
        assertEquals(url("bg4"), SharedPreferencesUtil.getString(relaunched, "selectBgImg", ""));
        assertTrue(marked(popup(relaunched, R.id.img_set), R.id.rv_skin, 0));
    }
}
