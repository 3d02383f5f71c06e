/*
 * Launches the main screen through the shared test base and checks what it shows on start. It
 * checks the saved today and total counters, the keep-screen-on window flag, and the background
 * and fish URL lists filled from the server's reply. It also checks that an error reply for the
 * app id ends in a log line carrying the server's code and message.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.common.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherOpensMainScreenWithSavedCountersAndFishData() {
        // The saved timestamp is the current time, and the screen is expected to show the saved
        // today count of 5 unchanged.
        savedCounters("5", "12", System.currentTimeMillis());

        MainActivity activity = launch();

        assertEquals("5", ((TextView) activity.findViewById(R.id.today_num)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.sum_num)).getText().toString());
        assertTrue(SharedPreferencesUtil.getString(activity, "selectBgImg", "").startsWith("http://media.example/"));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        @SuppressWarnings("unchecked")
        List<MuYuBean> beans = (List<MuYuBean>) getField(activity, "muYuBeansList");
        assertEquals(url("bg1"), beans.get(0).getList().get(0));
        assertEquals(url("fish3"), beans.get(1).getList().get(2));
    }

    @Test
    public void unknownAppIdEndsInDealSpecialCodeWithServersCodeAndMessage() {
        answers.put("/api/watermark?&app_id=brmy", "{\"code\":400,\"msg\":\"unknown app_id\",\"data\":null}");

        launchController();

        // Polls the log tag "m==" until it holds the code and message joined by a bar: code 400
        // and "unknown app_id" give "400|unknown app_id".
        waitFor(() -> ShadowLog.getLogsForTag("m==").stream().anyMatch(log -> log.msg.equals("400|unknown app_id")));
    }
}
