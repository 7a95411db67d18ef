/*
 * Tests the messages tab and push handling. start saves the login, runs the splash with a given
 * intent and builds the MainActivity it asks for. It records each controller in mains, so
 * closeMain destroys all of them after the test. Tests read rows of the messages RecyclerView once
 * awaitRows has settled its layout. They change the server's messages, simulate a pull-to-refresh
 * gesture and feed UMessage objects to the push agent's handlers, then follow the started intents
 * with next.
 */
package com.fennevel.deviceonline;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every MainActivity controller built by start, in order; start returns the last one.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<ActivityController<MainActivity>>();

    /** Starts the splash with the given intent and builds the MainActivity it opens after the auto-login. */
    private ActivityController<MainActivity> start(Intent splash) throws Exception {
        saveLogin("nongji01", "123456");
        // The splash is built only so that it starts the next screen; next then reads that intent
        // from the application.
        Robolectric.buildActivity(WelcomeActivity.class, splash).setup();
        Intent toMain = next(app);
        mains.add(Robolectric.buildActivity(MainActivity.class, toMain).setup());
        return mains.get(mains.size() - 1);
    }

    /** Its tabs stay subscribed to the process-wide EventBus until destroyed, and would answer the next test's events. */
    @After
    public void closeMain() {
        for (ActivityController<MainActivity> main : mains) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity messagesTab() throws Exception {
        MainActivity main = start(new Intent(app, WelcomeActivity.class)).get();
        main.findViewById(R.id.message_rb).performClick();
        // The seeded account has three messages, so the tab is ready once three rows are laid out.
        awaitRows(main, 3);
        settle(); // the equipment tab queries the groups once more at start
        return main;
    }

    /** The next screen of this app started (the map tab's location permission request is the system's, not one). */
    private static Intent next(final Application from) throws Exception {
        final Intent[] next = new Intent[1];
        // Drains started intents until one with an explicit component appears, skipping any
        // without one, and returns it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            }
        });
        return next[0];
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycleView_equMess);
    }

    private static View row(MainActivity main, int i) {
        return list(main).getChildAt(i);
    }

    /**
     * A matching count is not enough: children must exist and no layout or adapter update may be
     * pending, so getChildAt reads rows that match the current data.
     */
    private static void awaitRows(final MainActivity main, final int n) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = list(main);
                return list.getAdapter().getItemCount() == n && list.getChildCount() > 0 && !list.isLayoutRequested()
                        && !list.hasPendingAdapterUpdates();
            }
        });
    }

    /**
     * Asserts that the intent opens DetailActivity and returns the target id carried in its
     * "SingalTarget" extra.
     */
    private static String targetOpened(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((TargetInfoListBean) intent.getSerializableExtra("SingalTarget")).getTargetId();
    }

    /**
     * Returns the server's message with this id, or null once it has been deleted.
     */
    private StubServer.Message message(String msgId) {
        for (StubServer.Message m : server.messages) {
            if (m.msgId.equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    /** A finger drags the list down and lets go; the spinner's settling animation ends as drawing would end it. */
    private static void pull(ViewGroup v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 10 to 620 in 30-pixel steps, far enough to trigger a refresh,
        // with every event stamped at the same time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 620; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 620, 0));
        // View.onAnimationEnd is not public, so it is invoked by reflection on each child that
        // still holds an animation; otherwise the spinner would stay in its settling state.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getAnimation() != null) {
                end.invoke(v.getChildAt(i));
            }
        }
    }

    @Test
    public void messagesTabListsRefreshesOpensAndMarksRead() throws Exception {
        final MainActivity main = messagesTab();
        // The first row's visible texts are joined with " | ": title, creation time and target
        // with content. Its unread marker is visible, while the second row's is INVISIBLE.
        assertEquals("炉温过高报警 | " + message("3").createTime + " | HGJ-002:炉子风温超过上限120℃ |",
                visibleTexts(row(main, 0)));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.iv_read).getVisibility());
        assertEquals(View.INVISIBLE, row(main, 1).findViewById(R.id.iv_read).getVisibility());

        // The new server message shows only after the pull, as a fourth row at the top, and the
        // spinner must have stopped.
        server.addMessage("HGJ-002", "油压过低报警", "机油压力过低");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swiperefreshlayout);
        pull(swipe);
        awaitRows(main, 4);
        assertFalse(swipe.isRefreshing());
        assertTrue(visibleTexts(row(main, 0)).startsWith("油压过低报警 | "));

        // Opening a row must carry the target's latitude converted to Baidu coordinates. Once
        // DetailActivity is built, message 4 must be read on the server and its row's marker
        // hidden.
        row(main, 0).performClick();
        Intent detail = next(app);
        assertEquals("HGJ-002", targetOpened(detail));
        assertEquals(ConstantUtils.getConverter(new LatLng(31.8874, 117.156)).latitude, // as on the map tab
                ((TargetInfoListBean) detail.getSerializableExtra("SingalTarget")).getTrkListBean().getLat(), 1e-9);
        Robolectric.buildActivity(DetailActivity.class, detail).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return message("4").readed && row(main, 0).findViewById(R.id.iv_read).getVisibility() == View.INVISIBLE;
            }
        });
    }

    @Test
    public void pushRefreshesTheList() throws Exception {
        MainActivity main = messagesTab();
        server.addMessage("HGJ-002", "油压过低报警", "机油压力过低");
        // Handing a notification to the push agent's message handler must make the tab reload and
        // put the new message on top.
        PushAgent.getInstance(app).getMessageHandler().getNotification(app,
                new UMessage(new JSONObject().put("title", "油压过低报警").put("text", "机油压力过低")));
        awaitRows(main, 4);
        assertTrue(visibleTexts(row(main, 0)).startsWith("油压过低报警 | "));
    }

    @Test
    public void longPressDeletesAndLaterTapsOpenTheRowShown() throws Exception {
        final MainActivity main = messagesTab();
        // A long press followed by confirm deletes message 3 on the server, toasts success and
        // leaves two rows. The row that is now first must open its own target, TLJ-011.
        row(main, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
        awaitRows(main, 2);
        assertEquals("删除成功", lastToast());
        assertEquals(null, message("3"));
        assertTrue(visibleTexts(row(main, 0)).startsWith("水温过高报警 | "));

        row(main, 0).performClick();
        assertEquals("TLJ-011", targetOpened(next(app)));
    }

    @Test
    public void notificationTapSwitchesTheRunningMainScreenToMessages() throws Exception {
        ActivityController<MainActivity> main = start(new Intent(app, WelcomeActivity.class));
        // A go_app notification click starts MainActivity, which is singleTask. The test therefore
        // delivers the intent to the running controller with newIntent, which must switch the
        // pager to page 2 and check the messages tab.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app,
                new UMessage(new JSONObject().put("after_open", "go_app")));
        Intent intent = next(app);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // singleTask: the system hands the tap to the running MainActivity (clearing screens above it)
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(intent);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.noPaging_vPager)).getCurrentItem());
        assertTrue(((RadioButton) main.get().findViewById(R.id.message_rb)).isChecked());
    }

    @Test
    public void notificationTapWithNoScreenOpensLoginOrSplashThenMessages() throws Exception {
        UMessage tap = new UMessage(new JSONObject().put("after_open", "go_app"));
        // With no saved login, the click opens LoginActivity carrying the "notificationClick"
        // extra. After a login is saved, the same click opens the splash, whose MainActivity
        // starts on the messages page.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, tap);
        Intent login = next(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("notificationClick", login.getStringExtra("notificationClick"));

        saveLogin("nongji01", "123456");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, tap);
        Intent splash = next(app);
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        MainActivity main = start(splash).get();
        awaitRows(main, 3);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.noPaging_vPager)).getCurrentItem());
    }
}
