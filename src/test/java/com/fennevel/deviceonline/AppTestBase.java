package com.fennevel.deviceonline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the server stand-in for each test and points the app's HTTP proxy setting at it, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Lets this test's replies arrive and closes its screens, so none of them reaches the next test. */
    @After
    public void closeScreens() throws Exception {
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        server.stop();
        // The next test is a new start of the app, so Volley's queue goes with this one: a reply still
        // queued for the main looper is dropped with it, and its URL would keep later requests waiting.
        Field volley = VolleySingleton.class.getDeclaredField("mInstance");
        volley.setAccessible(true);
        if (volley.get(null) != null) {
            Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(volley.get(null))).stop();
            volley.set(null, null);
        }
    }

    /** Lets the requests still on their way come back. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Creates and shows an activity as the system would, and closes it after the test. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Runs the main looper (and its clock) until the condition holds, waiting for the app's network threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2400; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    public static void saveLogin(String account, String password) {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "login_account", account);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "login_passworld", password);
    }

    /** Waits until the activity starts another one, then builds and shows that one as the system would. */
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // intents with no screen of the app (the permission request) are passed over
                while ((next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() == null) {
                }
                return next[0] != null;
            }
        });
        return build(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
