/*
 * Drives the main screen end to end under Robolectric. Each test first calls loggedIn, which saves
 * the seeded account, grants coarse location and follows WelcomeActivity to the MainActivity it
 * starts. The tests then act through the tap, type, back and closeGuide helpers. They check pager
 * pages, dialogs, popup windows, toasts, started intents, preferences and what the server fixture
 * recorded. Replies arrive asynchronously on the main looper, so checks that depend on them go
 * through await and follow.
 */
package com.fennevel.deviceonline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.OnlineServices;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.fennevel.deviceonline.LoginTest.tap;
import static com.fennevel.deviceonline.LoginTest.toasted;
import static com.fennevel.deviceonline.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndANewerVersionOffersTheStore() throws Exception {
        // Giving the server version "2" makes the update dialog appear after login;
        // moreTabScreensWork covers the case where the versions match.
        server.version = "2";
        MainActivity main = loggedIn();
        // The update dialog is shown only after the version reply, so the test waits until it
        // exists and is showing before keeping a reference to it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ask_user_update_app), text(update.findViewById(R.id.hint_tv)));
        ViewPager pager = (ViewPager) main.findViewById(R.id.noPaging_vPager);
        await(() -> guide() != null);   // map_first "1": the map page, with guide 1
        assertEquals(0, pager.getCurrentItem());
        int[] tabs = {R.id.map_rb, R.id.equipment_rb, R.id.message_rb, R.id.more_rb};
        // The tabs are walked from index 3 down to 0 so that every tap changes the page; starting
        // at 0 would tap the page already shown.
        for (int page = 3; page >= 0; page--) {
            tap(main, tabs[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        // Confirming must start an ACTION_VIEW intent for the store page and dismiss the dialog;
        // the More tab entry then shows the dialog again.
        update.findViewById(R.id.confirm_txt).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennevel.deviceonline", store.getDataString());
        assertFalse(update.isShowing());
        tap(main, R.id.More_version_update);   // the More tab offers it again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancels the re-shown dialog so it does not stay open at the end of the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.canecl_rl).performClick();
    }

    @Test
    public void startPageIsEquipmentUnlessMapFirst() throws Exception {
        // A map_first of "0" in the profile makes the equipment tab, page 1, the start page, with
        // its radio button checked.
        server.profile.put("map_first", "0");
        MainActivity main = loggedIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.noPaging_vPager);
        await(() -> pager.getCurrentItem() == 1);
        assertTrue(((RadioButton) main.findViewById(R.id.equipment_rb)).isChecked());
        // Advancing the main looper by one second gives any delayed popup time to appear; the
        // assertion below requires that no guide appeared on this start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, guide());
    }

    @Test
    public void guidesShowOnceEach() throws Exception {
        MainActivity main = loggedIn();
        // Guide 1 pops up on the map page; each closeGuide clicks the guide image and idles the
        // looper, so a queued next guide can show before it is read.
        await(() -> guide() != null && guide().isShowing());
        PopupWindow guide1 = guide();
        closeGuide();
        tap(main, R.id.equipment_rb);   // guide 4, then guide 3 after it
        PopupWindow guide4 = guide();
        assertTrue(guide4 != guide1 && guide4.isShowing());
        closeGuide();
        // Closing guide 4 brings up guide 3, a different popup, at once.
        PopupWindow guide3 = guide();
        assertTrue(guide3 != guide4 && guide3.isShowing());
        closeGuide();
        // Leaving and re-entering the equipment tab must register no new popup: the latest one is
        // still guide 3 and it stays closed.
        tap(main, R.id.map_rb);
        tap(main, R.id.equipment_rb);
        assertTrue(guide() == guide3 && !guide3.isShowing());
    }

    @Test
    public void moreTabScreensWork() throws Exception {
        server.profile.remove("map_first");
        final MainActivity main = loggedIn();
        await(() -> PreferenceUtils.getBoolean(main, "isNewVersion"));   // the server's version is this one
        tap(main, R.id.more_rb);
        tap(main, R.id.More_version_update);
        // With a matching version, the update entry only toasts that the app is current and shows
        // no dialog.
        assertTrue(ShadowToast.showedToast("当前已经是最新版本"));

        tap(main, R.id.More_about);
        // follow returns the activity that the More entry started, here the about screen with its
        // version title.
        assertEquals("V1.0", text(follow(main).findViewById(R.id.biaoti_textview)));

        tap(main, R.id.More_services);
        OnlineServices online = (OnlineServices) follow(main);
        WebView web = (WebView) online.findViewById(R.id.webview);
        // The online service page must load the activity's URL_ONLINE_SERVICE with JavaScript on
        // and both file and content access off.
        assertEquals(online.URL_ONLINE_SERVICE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess() || web.getSettings().getAllowContentAccess());
        // A volume key must not close the page; only the back key finishes it.
        online.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(online.isFinishing());
        back(online);
        assertTrue(online.isFinishing());

        tap(main, R.id.More_sys_setting);
        Activity settings = follow(main);
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.sb1);
        CompoundButton mapFirst = (CompoundButton) settings.findViewById(R.id.sb2);
        // The switches reflect the profile, which loads asynchronously: push is on and map first
        // is off because map_first was removed. Tapping the map-first row must store "1" on the
        // server and leave push_rcv at "1".
        await(() -> push.isChecked());
        assertFalse(mapFirst.isChecked());
        tap(settings, R.id.linLay_homedelfaltMap);
        await(() -> "1".equals(server.profile.get("map_first")));
        assertEquals("1", server.profile.get("push_rcv"));

        tap(main, R.id.More_feedback);
        final Activity feedback = follow(main);
        type(feedback, R.id.et_accountName, "nongji01");
        type(feedback, R.id.et_contactWay, "13800138000");
        type(feedback, R.id.et_content, "定位偶尔延迟");
        tap(feedback, R.id.tv_submit);
        // A complete submission finishes the screen. The server's first recorded feedback must
        // carry the three typed fields and the main activity's login token, joined with spaces so
        // one assertion reports every field.
        await(() -> feedback.isFinishing());
        JsonObject sent = server.feedbacks.get(0);
        assertEquals("nongji01 13800138000 定位偶尔延迟 " + main.getLoginToken(), sent.get("submitter").getAsString() + " "
                + sent.get("contact").getAsString() + " " + sent.get("content").getAsString() + " " + sent.get("loginToken").getAsString());

        tap(main, R.id.More_account);
        Activity account = follow(main);
        assertEquals("nongji01", text(account.findViewById(R.id.tv_nickName)));
        tap(account, R.id.loginout_btn);
        // In the logout dialog the negative button reads "确定", so it is the one that confirms.
        // Pressing it must open LoginActivity, finish both the main and account screens, clear the
        // saved password and keep the saved account name.
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", logout.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        logout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(follow(account) instanceof LoginActivity);
        assertTrue(main.isFinishing() && account.isFinishing());
        assertEquals("", PreferenceUtils.getString(main, "login_passworld"));
        assertEquals("nongji01", PreferenceUtils.getString(main, "login_account"));
    }

    @Test
    public void feedbackChecksItsFields() throws Exception {
        // Each submit with a missing or bad field toasts the matching message and keeps the screen
        // open. The checks run in this order: account, contact, contact format, content.
        // "nongji01@farm" fails the format check and the longer address passes it, so the empty
        // content is reported last, and nothing reaches the server.
        MainActivity main = loggedIn();
        tap(main, R.id.More_feedback);
        Activity feedback = follow(main);
        tap(feedback, R.id.tv_submit);
        assertTrue(toasted(feedback, R.string.account_null));
        type(feedback, R.id.et_accountName, "nongji01");
        tap(feedback, R.id.tv_submit);
        assertTrue(toasted(feedback, R.string.contact_null));
        type(feedback, R.id.et_contactWay, "nongji01@farm");
        tap(feedback, R.id.tv_submit);
        assertTrue(toasted(feedback, R.string.contactMethod_false));
        type(feedback, R.id.et_contactWay, "nongji01@farm.example.cn");
        tap(feedback, R.id.tv_submit);
        assertTrue(toasted(feedback, R.string.feed_back_null));
        assertFalse(feedback.isFinishing());
        assertTrue(server.feedbacks.isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = loggedIn();
        // The first back press only shows the exit prompt.
        back(main);
        assertTrue(ShadowToast.showedToast("再按一次退出"));
        Thread.sleep(2100);   // the app reads the wall clock
        // Resetting the recorded toasts ensures the next assertion sees only the prompt raised by
        // the late press.
        ShadowToast.reset();
        back(main);   // too late: asks again
        assertTrue(ShadowToast.showedToast("再按一次退出"));
        assertFalse(main.isFinishing());
        // A second press within two seconds of the prompt finishes MainActivity and kills the
        // app's process.
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Splash with the seeded account saved (location permission granted), to the main screen; the splash is gone. */
    private MainActivity loggedIn() throws Exception {
        saveLogin("nongji01", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = (MainActivity) follow(welcome.get());
        welcome.destroy();
        return main;
    }

    /**
     * Guides are popup windows, so the latest popup the application registered is treated as the
     * current guide; it may be an older, already dismissed one, which guidesShowOnceEach checks by
     * identity.
     */
    private static PopupWindow guide() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicking the guide image closes the guide; idling the main looper then runs posted work,
     * such as showing the next guide.
     */
    private static void closeGuide() {
        guide().getContentView().findViewById(R.id.guideImageView).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Takes Object so that findViewById results can be passed without a cast at each call site;
     * the view must be a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Dispatches only a key-down event for back; the tests expect the screens to react to that
     * event alone.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
