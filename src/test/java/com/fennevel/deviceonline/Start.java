package com.fennevel.deviceonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in (started by AppTestBase, with the proxy setting pointed at it), then the manifest's
 * launcher activity; follows each of the app's activities it starts and prints every screen reached (intents for
 * the system, such as a permission request, are printed, not followed).
 * Run: mvn -B -ntp test -Dtest=Start [-Daccount=nongji01 -Dpassword=123456]
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (System.getProperty("account") != null && System.getProperty("password") != null) {
            saveLogin(System.getProperty("account"), System.getProperty("password"));
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
                intent = shadowOf(screen).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("(asks the system: " + intent + ")");
                    intent = null;
                }
            }
            System.out.println("== " + cls.getName() + "\n" + visibleTexts(screen.getWindow().getDecorView()));
        }
    }
}
