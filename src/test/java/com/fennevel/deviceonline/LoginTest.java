package com.fennevel.deviceonline;

import android.app.Activity;

import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void splashWithoutSavedAccountOpensLogin() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(follow(welcome) instanceof LoginActivity);
    }

    @Test
    public void splashWithSavedAccountLogsInByItself() throws Exception {
        saveLogin("nongji01", "123456");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity main = follow(welcome);
        assertTrue(main instanceof MainActivity);
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
    }
}
