/*
 * Tests the home-screen ad from the ad records through show, report and reload. The server
 * override models a quota of two shows: the answer to the n-th report allows 2 - n more. Each
 * scenario waits for the report and its answer, then idles past the BlankAd close delay so the
 * next step follows the close.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.BlankAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.ad.AdSdkManagerHelper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeAdTest extends AppTestCase {

    /** The ad records arrive with the first launch; the home screen created after that shows the ad. */
    private MainActivity homeAfterTheAdList(String adType, int status) {
        // Record 7 is at another position and must be ignored; record 8 is the home ("index") ad
        // with the type and status under test.
        answers.put("/api/ad_list", ok("[{\"id\":7,\"position\":\"other\",\"adType\":\"interstitial\",\"adId\":\"b1\",\"status\":1},"
                + "{\"id\":8,\"position\":\"index\",\"adType\":\"" + adType + "\",\"adId\":\"b2\",\"status\":" + status + "}]"));
        // The first launch fetches the records into the static list, and the launch at the end is
        // the home screen that reads them.
        launch();
        waitFor(() -> new AdSdkManagerHelper().getModelList() != null);
        return launch();
    }

    /** Two shows of an ad are allowed: the answer to the n-th report allows 2 - n more. */
    @Override
    protected String answer(RecordedRequest request) {
        if (request.getPath().equals("/api/ad_view")) {
            // A report with count 1 is answered with 1 more allowed, and one with count 2 with 0.
            return ok("{\"count\":" + (2 - report(request).get("count").getAsInt()) + "}");
        }
        return super.answer(request);
    }

    private static JsonObject report(RecordedRequest request) {
        // Reads a clone so the recorded body stays unread and can be parsed again.
        return new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    private List<JsonObject> reports() {
        return requests.stream().filter(request -> request.getPath().equals("/api/ad_view"))
                .map(HomeAdTest::report)
                .collect(Collectors.toList());
    }

    /** Waits for the show's report and its answer, then lets the user's close come. */
    private void reportedThenClosed(MainActivity home, int reports) {
        // Waits for both the report and the parsed answer on the activity before the close.
        waitFor(() -> reports().size() == reports && getField(home, "nowAdViewModel") != null);
        // Advancing the paused clock by the close delay lets the ad close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BlankAd.CLOSE_AFTER_MILLIS));
    }

    private static void assertReport(JsonObject report, int count) {
        assertEquals(8, report.get("id").getAsInt());
        // The test shows report zero revenue.
        assertEquals(0.0, report.get("revenue").getAsDouble(), 0);
        assertEquals(count, report.get("count").getAsInt());
    }

    private void showsAndReportsTheHomeAd(String adType) {
        MainActivity home = homeAfterTheAdList(adType, 1);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reportedThenClosed(home, 1);
        assertReport(reports().get(0), 1);
    }

    @Test
    public void homeScreenShowsTheInterstitialHomeAdAndReportsTheShow() {
        showsAndReportsTheHomeAd("interstitial");
    }

    @Test
    public void homeScreenShowsTheRewardedVideoHomeAdAndReportsTheShow() {
        showsAndReportsTheHomeAd("rewarded_video");
    }

    @Test
    public void homeAdIsNotLoadedAtStatusZero() {
        homeAfterTheAdList("interstitial", 0);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nextAdLoadsAfterACloseWhileTheAnswerAllowsMore() {
        MainActivity home = homeAfterTheAdList("interstitial", 1);
        reportedThenClosed(home, 1);
        reportedThenClosed(home, 2);
        // Ten more seconds with no new dialog or report shows that a zero answer stops further
        // ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(2, reports().size());
        assertReport(reports().get(1), 2);
    }
}
