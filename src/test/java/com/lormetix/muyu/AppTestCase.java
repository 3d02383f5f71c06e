/*
 * Base for every Robolectric test of the app: it resets the app's static singletons, starts a
 * MockWebServer, and publishes that server's URL for the app's network client. The dispatcher
 * records each request, serves the test image for /img/ paths, and otherwise answers from
 * answer(), which subclasses may override, or with 404. By default the fish data has four
 * backgrounds and three skins, and the ad list is empty. Helpers start the app through its
 * launcher intent, pump the main looper while background threads run, follow started activities,
 * and read private fields by reflection.
 */
package com.lormetix.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.lormetix.muyu.activity.MainActivity;
import com.lormetix.muyu.ad.AdSdkManagerHelper;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.widget.Media;
import com.lormetix.muyu.widget.MusicMedia;
import com.people.network.RetrofitClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone (Robolectric) and the app's server (a MockWebServer answering from {@link #answers})
 * for every test; the app is started through the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * One server per test instance; it is started in startPhoneAndServer and shut down in
     * stopServer.
     */
    protected final MockWebServer server = new MockWebServer();
    /** body answered for each request path with its query */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /** every request the server received, in order */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Bytes of /image.png from the test resources, answered for every /img/ request.
     */
    private byte[] image;

    @Before
    public void startPhoneAndServer() throws Exception {
        // Every data source reports a 1000 ms duration and no preparation delay, so the players'
        // prepare() succeeds for any URL.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clears the players' singletons so each test gets a new instance instead of one built in
        // an earlier test's environment.
        for (Class<?> type : new Class<?>[] {Media.class, MusicMedia.class}) {
            setStatic(type, "instance", null);
        }
        // The static ad list outlives a test; without clearing it, ad records from one test would
        // reach the next.
        setStatic(AdSdkManagerHelper.class, "modelList", null);
        try (InputStream in = getClass().getResourceAsStream("/image.png")) {
            image = in.readAllBytes();
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so requests that get a 404 are counted too.
                requests.add(request);
                // Image paths are checked first, so an overridden answer() never sees them.
                if (request.getPath().startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(image));
                }
                String body = answer(request);
                // A path with no answer gets a 404 instead of an empty success.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The URL ends in "/"; stopServer clears the property again.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url("/").toString());
        // The key must match the path and query exactly: index 0 ("bg") lists bg1 to bg4 and index
        // 1 ("muyu") lists fish1 to fish3.
        answers.put("/api/watermark?&app_id=brmy", ok("[{\"name\":\"bg\",\"list\":[\"" + url("bg1") + "\",\"" + url("bg2")
                + "\",\"" + url("bg3") + "\",\"" + url("bg4") + "\"]},{\"name\":\"muyu\",\"list\":[\"" + url("fish1")
                + "\",\"" + url("fish2") + "\",\"" + url("fish3") + "\"]}]"));
        // An empty ad list keeps ads out of tests that don't replace this answer.
        answers.put("/api/ad_list", ok("[]"));
    }

    @After
    public void stopServer() throws Exception {
        // Drops Glide's singleton so the next test builds a new one with its own environment.
        Glide.tearDown();
        System.clearProperty(RetrofitClient.SERVER_PROPERTY);
        server.shutdown();
    }

    /** The body that the server answers to the request, or null for a 404. */
    protected String answer(RecordedRequest request) {
        // RecordedRequest.getPath includes the query string, so "/api/ad_list?x=1" would not match
        // "/api/ad_list".
        return answers.get(request.getPath());
    }

    protected static String ok(String data) {
        // For example, ok("[]") gives {"code":200,"msg":"ok","data":[]}.
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** an image on the test server */
    protected String url(String name) {
        return server.url("/img/" + name + ".png").toString();
    }

    /** Starts the app as the launcher does and waits for the fish data. */
    protected MainActivity launch() {
        MainActivity activity = launchController().get();
        // The field is read reflectively, so launch returns only after the fish data answer has
        // reached the activity.
        waitFor(() -> getField(activity, "muYuBeansList") != null);
        return activity;
    }

    /** Opens MainActivity through the manifest's launcher intent, as the launcher does. */
    protected static ActivityController<MainActivity> launchController() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails the test if the manifest's launcher activity is not MainActivity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Counters as a knock at the given time left them. */
    protected static void savedCounters(String todayNum, String sumNum, long clickTime) {
        Context context = RuntimeEnvironment.getApplication();
        // Counters are stored as strings and the time of the last knock as a long.
        SharedPreferencesUtil.putString(context, "todayNum", todayNum);
        SharedPreferencesUtil.putString(context, "sumNum", sumNum);
        SharedPreferencesUtil.putLong(context, "clickTime", clickTime);
    }

    /** Lets the main looper and the background threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows five seconds of wall time, since network answers arrive on real threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the callbacks that background threads posted to the main looper before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives the background threads time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one started, created as the system would. */
    protected static <T extends AppCompatActivity> ActivityController<T> next(AppCompatActivity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call returns the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static void click(View root, int id) {
        // performClick returns true only when a click listener is attached; the idle then runs the
        // work the click posted.
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Object getField(Object owner, String name) {
        try {
            // Looks only at fields declared by the runtime class itself; a field of a superclass
            // throws and becomes an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
