/*
 * Drives the login flows from the splash under Robolectric, against the server object inherited
 * from AppTestBase. With no saved account the splash opens the login screen; with one, it logs in
 * by itself and opens the main screen. Account login, the empty-field checks, the captcha shown
 * after repeated wrong passwords, and SMS code login are driven by typing into fields and tapping
 * buttons. Toasts are compared with string resources, and a login only counts once the main
 * screen's version check has set isNewVersion.
 */
package com.fennevel.deviceonline;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.SmsLoginActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void splashWithoutSavedAccountOpensLogin() throws Exception {
        Activity welcome = build(WelcomeActivity.class, null);
        assertTrue(follow(welcome) instanceof LoginActivity);
    }

    @Test
    public void splashWithSavedAccountLogsInByItself() throws Exception {
        saveLogin("nongji01", "123456");
        Activity welcome = build(WelcomeActivity.class, null);
        Activity main = follow(welcome);
        assertTrue(main instanceof MainActivity);
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
    }

    @Test
    public void accountLoginOpensMainAndSavesLogin() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_login_user, "nongji01");
        type(login, R.id.et_login_pwd, "123456");
        tap(login, R.id.bt_login);
        MainActivity main = (MainActivity) follow(login);
        assertTrue(login.isFinishing());
        // Login saves the account, password and token, and the saved token must be the one the
        // main screen holds.
        assertEquals("nongji01", PreferenceUtils.getString(login, "login_account"));
        assertEquals("123456", PreferenceUtils.getString(login, "login_passworld"));
        assertEquals(main.getLoginToken(), PreferenceUtils.getString(login, "login_token"));
        assertLoggedIn(main);
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        Activity login = loginScreen();
        // With both fields empty the account toast comes first; with an account but no password,
        // the password toast. Neither tap starts an activity.
        tap(login, R.id.bt_login);
        assertTrue(toasted(login, R.string.account_isEmpty));
        type(login, R.id.et_login_user, "nongji01");
        tap(login, R.id.bt_login);
        assertTrue(toasted(login, R.string.psw_isEmpty));
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void wrongPasswordToastsThenCaptchaIsAsked() throws Exception {
        final Activity login = loginScreen();
        type(login, R.id.et_login_user, "nongji01");
        type(login, R.id.et_login_pwd, "654321");
        // Each of two wrong passwords toasts Minus_four. The reset between them makes each await
        // see its own toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            tap(login, R.id.bt_login);
            await(() -> toasted(login, R.string.Minus_four));
        }
        // After two failures the captcha row is still hidden. The third tap shows it, and the wait
        // is for its image to load.
        assertEquals(View.GONE, login.findViewById(R.id.layout_auth).getVisibility());
        tap(login, R.id.bt_login);
        await(() -> ((ImageView) login.findViewById(R.id.ig_login_get_authCode)).getDrawable() != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_auth).getVisibility());
        type(login, R.id.et_login_pwd, "123456");
        tap(login, R.id.bt_login);
        // Once the captcha is shown, a correct password without the code is refused.
        assertTrue(toasted(login, R.string.authCode_isEmpty));
        // server.lastCaptcha is the code the server issued for the image.
        type(login, R.id.et_login_authCode, server.lastCaptcha);
        tap(login, R.id.bt_login);
        assertLoggedIn((MainActivity) follow(login));
    }

    @Test
    public void smsCodeLoginOpensMainLoggedIn() throws Exception {
        final Activity sms = smsScreen();
        type(sms, R.id.et_login_phone, "13800138000");
        tap(sms, R.id.tv_verification_code);
        // Each sentSms entry holds the code at index 1.
        await(() -> server.sentSms.size() == 1);
        type(sms, R.id.et_login_authCode, server.sentSms.get(0)[1]);
        // The code reaches the screen with the reply to reqAuth; until then the screen refuses it.
        await(() -> {
            tap(sms, R.id.tv_login);
            return shadowOf(sms).peekNextStartedActivity() != null;
        });
        MainActivity main = (MainActivity) follow(sms);
        assertTrue(sms.isFinishing());
        assertLoggedIn(main);
        assertEquals(main.getLoginToken(), ((MyApplication) sms.getApplication()).getLogintoken());
        ShadowToast.reset();
        // The replacement code always differs from the one sent, so it must be refused.
        type(sms, R.id.et_login_authCode, "000000".equals(server.sentSms.get(0)[1]) ? "111111" : "000000");
        tap(sms, R.id.tv_login);
        assertTrue(toasted(sms, R.string.input_right_authCode));
    }

    @Test
    public void smsLoginRefusesUnknownPhone() throws Exception {
        final Activity sms = smsScreen();
        type(sms, R.id.et_login_phone, "13900000000");
        tap(sms, R.id.tv_verification_code);
        await(() -> toasted(sms, R.string.Not_existUser));
        // An unknown phone gets Not_existUser and no SMS is sent.
        assertTrue(server.sentSms.isEmpty());
    }

    private static Activity loginScreen() throws Exception {
        return follow(build(WelcomeActivity.class, null));
    }

    private static Activity smsScreen() throws Exception {
        Activity login = loginScreen();
        tap(login, R.id.tv_forgetPsw);
        Activity sms = follow(login);
        assertTrue(sms instanceof SmsLoginActivity);
        return sms;
    }

    /** The server took the token: the main screen's version check got its answer (an unknown token gets -26). */
    private static void assertLoggedIn(final MainActivity main) throws Exception {
        assertTrue(main.getLoginToken() != null);
        // isNewVersion is set only once the version check has its answer.
        await(() -> PreferenceUtils.getBoolean(main, "isNewVersion"));
        assertFalse(main.isFinishing());
    }

    /**
     * ShadowToast.showedToast checks every toast shown since the last reset, not only the newest.
     */
    static boolean toasted(Activity a, int text) {
        return ShadowToast.showedToast(a.getString(text));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per looper turn). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
