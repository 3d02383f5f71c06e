/*
 * Walks from the main screen into settings and into each page it opens: the web pages, the
 * permission page and the feedback form. The helpers click a row in the current activity's decor
 * view and take the activity that click started. back() presses the page's back image and checks
 * that the activity is finishing. The permission test grants permissions to the application and
 * pauses and resumes the page to see its switches follow. The feedback tests follow the submit
 * path through toasts and the loading dialog.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetix.muyu.activity.FeedBackActivity;
import com.lormetix.muyu.activity.PermissionActivity;
import com.lormetix.muyu.activity.SettingActivity;
import com.lormetix.muyu.activity.WebActivity;
import com.lormetix.muyu.common.MyLoading;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PagesTest extends AppTestCase {
    private static final String PRIVACY = "https://policy.example/index/Index/index/id/5.html";

    /**
     * Each call launches a fresh main screen, so every test starts its navigation from the app's
     * entry screen.
     */
    private SettingActivity settings() {
        AppCompatActivity main = launch();
        click(main.getWindow().getDecorView(), R.id.setting);
        return next(main, SettingActivity.class).get();
    }

    /**
     * Generic over the expected page type so the started activity comes back already typed.
     */
    private static <T extends AppCompatActivity> T open(AppCompatActivity from, int row, Class<T> type) {
        click(from.getWindow().getDecorView(), row);
        return next(from, type).get();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every page here uses the same back image id, and isFinishing proves the click ended the
     * page.
     */
    private static void back(AppCompatActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.image_edit_back);
        assertTrue(activity.isFinishing());
    }

    private static void assertWebPage(WebActivity web, String title, String url) {
        assertEquals(title, text(web, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsPageShowsVersionAndIcpAndItsRowsOpenTheirPages() {
        SettingActivity settings = settings();
        assertEquals("V25041701", text(settings, R.id.tv_build));
        assertEquals("苏ICP备0000000000号-1A", text(settings, R.id.ip_name));

        // The privacy row's URL is checked here. The other two rows are checked by title only; the
        // support page's URL is checked in the web-page test.
        assertWebPage(open(settings, R.id.ll_zc, WebActivity.class), "隐私政策", PRIVACY);
        assertEquals("用户协议", text(open(settings, R.id.ll_yh, WebActivity.class), R.id.tv_title));
        assertEquals("客服", text(open(settings, R.id.ll_kf, WebActivity.class), R.id.tv_title));
        // Each page opened from settings is closed before the next row is tried, and settings
        // itself closes last.
        back(open(settings, R.id.ll_zx, PermissionActivity.class));
        back(open(settings, R.id.ll_fk, FeedBackActivity.class));
        back(settings);
    }

    @Test
    public void webPageShowsItsTitleLoadsItsUrlAndGoesBack() {
        WebActivity web = open(settings(), R.id.ll_kf, WebActivity.class);

        assertWebPage(web, "客服", "http://xkf.zhimakf.com/s/YOUR_SERVICE_ID");
        back(web);
    }

    @Test
    public void permissionSwitchesFollowThePermissionsOnResumeAndOpenTheAppsDetails() {
        SettingActivity settings = settings();
        click(settings.getWindow().getDecorView(), R.id.ll_zx);
        ActivityController<PermissionActivity> controller = next(settings, PermissionActivity.class);
        PermissionActivity page = controller.get();
        // All six switches start off because no permission has been granted yet.
        int[] switches = {R.id.img_switch, R.id.img_switch2, R.id.img_switch3, R.id.img_switch4, R.id.img_switch5, R.id.img_switch6};
        for (int id : switches) {
            assertEquals(R.mipmap.swi_close, shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId());
        }

        // With record audio, read storage and camera granted, the first and fourth switches turn
        // on but the third stays off until write storage is granted too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The switches are read on resume, so the page is paused and resumed after each grant.
        controller.pause().resume();
        assertEquals(R.mipmap.swi_open, shadowOf(page.findViewById(R.id.img_switch).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.swi_open, shadowOf(page.findViewById(R.id.img_switch4).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.swi_close, shadowOf(page.findViewById(R.id.img_switch3).getBackground()).getCreatedFromResId());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertEquals(R.mipmap.swi_open, shadowOf(page.findViewById(R.id.img_switch3).getBackground()).getCreatedFromResId());

        // The fifth switch starts the system app-details settings for this package, with a
        // package: URI as the intent's data.
        click(page.getWindow().getDecorView(), R.id.img_switch5);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.lormetix.muyu", details.getDataString());
        // The t12 link leads to the same privacy page as the settings row.
        assertWebPage(open(page, R.id.t12, WebActivity.class), "隐私政策", PRIVACY);
    }

    @Test
    public void feedbackCountsWhileTypingAndThanksAfterTheLoadingDialog() {
        FeedBackActivity feedback = open(settings(), R.id.ll_fk, FeedBackActivity.class);

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("好用");
        // The counter shows typed characters over a limit of 200: two typed characters give 2/200.
        assertEquals("2/200", text(feedback, R.id.num_text));
        ((EditText) feedback.findViewById(R.id.ed_phone)).setText("13800000000");
        click(feedback.getWindow().getDecorView(), R.id.submit_btn);
        // The loading dialog shows at once on submit. After two seconds of looper time it is gone
        // and the thank-you toast has appeared.
        assertTrue(MyLoading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(MyLoading.isShowing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithAnEmptyFieldGivesItsTipAndStops() {
        FeedBackActivity feedback = open(settings(), R.id.ll_fk, FeedBackActivity.class);

        // Empty feedback is refused first. With feedback filled in, the empty contact field is
        // refused next, and neither refusal opens the loading dialog.
        click(feedback.getWindow().getDecorView(), R.id.submit_btn);
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("好用");
        click(feedback.getWindow().getDecorView(), R.id.submit_btn);
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());

        assertFalse(MyLoading.isShowing());
    }
}
