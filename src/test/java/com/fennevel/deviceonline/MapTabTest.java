/*
 * Exercises the map tab, the search popup, the single-target screen and the abnormal and lost
 * lists against the server fixture's seeded groups and devices. start logs in through the splash
 * and waits until the group header shows a count. Tests then tap markers by projecting a converted
 * LatLng through BaiduMap's private toScreen and sending a touch down and up. They post EventBus
 * events to switch the shown group and read texts from views. One test also injects messages into
 * the map fragment's handler by reflection.
 */
package com.fennevel.deviceonline;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.AbnormalEquiActivity;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.HistoryLocusActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.SingleTargetActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.base.BaseFragment;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.util.ConstantUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTabTest extends AppTestBase {
    // Seed positions (WGS-84) of the two dryers in the favourite group 烘干机组.
    private static final LatLng HGJ_001 = new LatLng(31.9012, 117.1021);
    private static final LatLng HGJ_002 = new LatLng(31.8874, 117.156);

    /**
     * Set by start, or directly in the null-token test; the view helpers read through it, so start
     * must run before them.
     */
    private MainActivity main;

    @Test
    public void favouriteGroupOnTheMapStripZoomLocationAndRefresh() throws Exception {
        start();
        // The header names the favourite group with its device count, followed by its abnormal and
        // lost counts; one of the two dryers is abnormal.
        assertEquals("[烘干机组  :2台]异常：1  失联： 0", text(main, R.id.tv_abnormal_count));

        // The marker stands at the target's position converted to Baidu coordinates.
        tapMarker(ConstantUtils.getConverter(HGJ_002));
        final View strip = main.findViewById(R.id.handDetail);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("HGJ-002", text(strip, R.id.tv_car_name));
        assertEquals("开机", text(strip, R.id.tv_state_onoff));
        // The address text starts with the converted latitude formatted to four decimals with
        // Locale.US, so the expected prefix is built the same way. The address arrives later,
        // hence the await.
        String converted = String.format(Locale.US, "北纬%.4f", ConstantUtils.getConverter(HGJ_002).latitude);
        await(() -> text(strip, R.id.tv_address_detail).startsWith(converted));
        // Tapping the strip opens DetailActivity, with the tapped target in the serializable
        // "SingalTarget" extra.
        strip.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HGJ-002", ((TargetInfoListBean) detail.getSerializableExtra("SingalTarget")).getTargetId());

        BaiduMap map = mapView().getMap();
        // Zooming in and then out must move the zoom level by exactly one each way, within 0.01.
        float zoom = map.getMapStatus().zoom;
        main.findViewById(R.id.zoomInImageView).performClick();
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);
        main.findViewById(R.id.zoomOutImageView).performClick();
        assertEquals(zoom, map.getMapStatus().zoom, 0.01);

        // The center starts more than a degree from latitude 45.75 and must reach it within 1e-6
        // after the location button is clicked, which shows that the click moved it.
        assertTrue(Math.abs(map.getMapStatus().target.latitude - 45.75) > 1);
        main.findViewById(R.id.locationTextView).performClick();
        await(() -> Math.abs(map.getMapStatus().target.latitude - 45.75) < 1e-6);

        // A refresh queries the group again and redraws it, which closes the strip.
        main.findViewById(R.id.refreshLayout).performClick();
        await(() -> strip.getVisibility() != View.VISIBLE);
        assertEquals("[烘干机组  :2台]异常：1  失联： 0", text(main, R.id.tv_abnormal_count));
    }

    @Test
    public void rightPanelOfTheTappedTargetOpensHistoryAndShare() throws Exception {
        start();
        final View panel = main.findViewById(R.id.rightPanel);
        // The panel starts INVISIBLE rather than GONE. A marker tap shows it with that target's
        // name and its first temperature label and value.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        tapMarker(ConstantUtils.getConverter(HGJ_001));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("HGJ-001", text(panel, R.id.tv_car_name));
        assertEquals("炉子风温", text(panel, R.id.tv_temperatureOne));
        assertEquals("69", text(panel, R.id.tv_stove_temperature));

        // The handle opens the panel and the title bar turns into its back bar.
        ((android.view.ViewGroup) panel).getChildAt(0).performClick();
        View history = panel.findViewById(R.id.tv_history);
        assertTrue(history.isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_map).getVisibility());

        // History starts HistoryLocusActivity. Navigation shows a popup with map choices at once,
        // while the share popup appears only after a wait.
        history.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryLocusActivity.class.getName(), intent.getComponent().getClassName());

        panel.findViewById(R.id.tv_nav).performClick();
        assertTrue(popupWith(R.id.choosemap_baidu) != null);
        panel.findViewById(R.id.tv_share).performClick();
        await(() -> popupWith(R.id.wxTextView) != null);

        // The back button in the panel's title bar collapses the panel and brings back the map's
        // own title layout.
        main.findViewById(R.id.title_map).findViewById(R.id.Ig_left).performClick();
        assertFalse(history.isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.titlemapLayout).getVisibility());
        // A tap on the empty map hides strip and panel.
        tap(new PointF(5, 5));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.handDetail).getVisibility());
    }

    @Test
    public void searchFiltersByNameTermIdSimOrIdAndOpensTheSingleTarget() throws Exception {
        start();
        // searchResult taps the first row of the filtered list, and that row starts
        // SingleTargetActivity for the chosen target.
        Intent intent = shadowOf(searchResult("SGJ-021")).getNextStartedActivity();
        assertEquals(SingleTargetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SGJ-021", ((TargetInfoListBean) intent.getSerializableExtra("SingalTarget")).getTargetId());

        // The popup stays open after the row tap, so its adapter can still be probed. Setting the
        // text filters at once: a name part matches both dryers, the number and id queries each
        // match one device, and an empty query gives no rows rather than all.
        View pop = popupWith(R.id.et_searchEquipment).getContentView();
        EditText input = (EditText) pop.findViewById(R.id.et_searchEquipment);
        RecyclerView.Adapter rows = ((RecyclerView) pop.findViewById(R.id.RecyclerView_Popsearch)).getAdapter();
        input.setText("烘干机");
        assertEquals(2, rows.getItemCount());
        input.setText("860021");
        assertEquals(1, rows.getItemCount());
        input.setText("14700000006");
        assertEquals(1, rows.getItemCount());
        input.setText("CYJ");
        assertEquals(1, rows.getItemCount());
        input.setText("");
        assertEquals(0, rows.getItemCount());
    }

    @Test
    public void singleTargetShowsItsLatestPointAndOpensDetail() throws Exception {
        start();
        // follow builds the SingleTargetActivity that searchResult started from the map screen.
        Activity single = follow(searchResult("SGJ-021"));
        final View strip = single.findViewById(R.id.handDetail);
        // Shown at the point converted to Baidu coordinates, as on the map tab.
        String converted = String.format(Locale.US, "北纬%.4f", ConstantUtils.getConverter(new LatLng(32.024, 117.206)).latitude);
        // The latest point arrives from the server asynchronously, so the test waits for both the
        // visible strip and the address prefix.
        await(() -> strip.getVisibility() == View.VISIBLE && text(strip, R.id.tv_address_detail).startsWith(converted));
        assertEquals("SGJ-021", text(strip, R.id.tv_car_name));
        assertEquals("关机", text(strip, R.id.tv_state_onoff));
        strip.performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleTargetWithAnExpiredTokenLogsOut() throws Exception {
        start();
        Intent intent = shadowOf(searchResult("SGJ-021")).getNextStartedActivity();
        // Replacing the token extra with "expired" before building the screen makes its query
        // fail. The screen must then open LoginActivity, leave the strip GONE and toast the token
        // text.
        intent.putExtra(main.getString(R.string.login_token), "expired");
        Activity single = build(SingleTargetActivity.class, intent);
        Activity login = follow(single);
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.GONE, single.findViewById(R.id.handDetail).getVisibility()); // no point: no strip to open
        assertEquals("令牌过期(或无效的登录令牌)", lastToast());
    }

    @Test
    public void abnormalAndLostListsOfTheGroupShownOnTheMap() throws Exception {
        start();
        // The equipment tab's map button of the group 维修关注 (index 5 after the two synthetic groups).
        UpdateFoucsGroup show = new UpdateFoucsGroup();
        show.setUpdateMessage("updateGroupAndJumpMainFragment");
        show.setGroupIndex(5);
        // This UpdateFoucsGroup event asks the map fragment to show the group at the given index,
        // and the header is redrawn asynchronously.
        EventBus.getDefault().post(show);
        await(() -> text(main, R.id.tv_abnormal_count).equals("[维修关注  :2台]异常：1  失联： 1"));

        main.findViewById(R.id.abnormal_layout).performClick();
        final AbnormalEquiActivity lists = (AbnormalEquiActivity) follow(main);
        final ListView abnormal = (ListView) lists.findViewById(R.id.lv_abnormal);
        final ListView lost = (ListView) lists.findViewById(R.id.lv_lost);
        lists.findViewById(R.id.tv_lose).performClick(); // at once, before the abnormal list's lookup answers
        assertEquals(View.VISIBLE, lost.getVisibility());
        // The lost row counts as ready only once its address lookup has filled tv_address.
        await(() -> lost.getChildCount() == 1 && !text(lost.getChildAt(0), R.id.tv_address).isEmpty());
        assertEquals("SGJ-021", text(lost.getChildAt(0), R.id.termIdTextView));
        // settle lets the abnormal list's pending address lookup finish before the test switches
        // back to that list.
        settle();
        lists.findViewById(R.id.tv_abnormal).performClick(); // its address came back to its own row meanwhile
        assertEquals(1, abnormal.getChildCount());
        assertFalse(text(abnormal.getChildAt(0), R.id.tv_address).isEmpty());
        assertEquals("HGJ-002", text(abnormal.getChildAt(0), R.id.nameTextView));
        assertTrue(text(abnormal.getChildAt(0), R.id.alertTextView).contains("炉温过高报警"));
        // Clicking a lost row opens DetailActivity for that row's target.
        lost.performItemClick(lost.getChildAt(0), 0, 0);
        Intent detail = shadowOf(lists).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SGJ-021", ((TargetInfoListBean) detail.getSerializableExtra("SingalTarget")).getTargetId());
    }

    @Test
    public void withoutFavouriteTheMapShowsAllDevicesBehindTheAlarmGroup() throws Exception {
        // Clearing every group's fav flag leaves no favourite, so the map shows all six devices.
        // Two synthetic groups come first, the first holding only the alarmed HGJ-002, and the
        // seeded groups follow from index 2.
        for (StubServer.Group g : server.groups) {
            g.fav = false;
        }
        start();
        assertEquals("[所有设备  :6台]异常：1  失联： 1", text(main, R.id.tv_abnormal_count));
        List<TargetsGroupsBean.ResultBean.GroupListBean> groups = main.geTargetsGroupsBean().getResult().getGroupList();
        assertEquals(6, groups.size());
        assertEquals("报警设备", groups.get(0).getName());
        assertEquals(1, groups.get(0).getTargetInfoList().size());
        assertEquals("HGJ-002", groups.get(0).getTargetInfoList().get(0).getTargetId());
        assertEquals("烘干机组", groups.get(2).getName());
    }

    @Test
    public void aMapTapBeforeTheTracksArriveAndAGroupsErrorLeaveTheMapWorking() throws Exception {
        for (StubServer.Group g : server.groups) {
            g.fav = false;
        }
        // An added favourite group with no devices becomes the one shown, with every count zero.
        StubServer.Group empty = new StubServer.Group();
        empty.id = "99";
        empty.name = "新分组";
        empty.fav = true;
        server.groups.add(empty);
        start();
        assertEquals("[新分组  :0台]异常：0  失联： 0", text(main, R.id.tv_abnormal_count));
        tap(new PointF(5, 5)); // no track has been drawn yet
        UpdateFoucsGroup show = new UpdateFoucsGroup();
        show.setUpdateMessage("updateGroupAndJumpMainFragment");
        // Index 2 is 烘干机组 in the list that has the two synthetic groups in front.
        show.setGroupIndex(2);
        EventBus.getDefault().post(show);
        await(() -> text(main, R.id.tv_abnormal_count).startsWith("[烘干机组"));
        tapMarker(ConstantUtils.getConverter(HGJ_002));
        assertEquals("HGJ-002", text(main.findViewById(R.id.handDetail), R.id.tv_car_name));

        // A groups reply with an error and no result, while the alarm query that follows it succeeds.
        Field handler = BaseFragment.class.getDeclaredField("mUiHandler");
        handler.setAccessible(true);
        // An empty group's tracks reply that names a group past the end of the list changes nothing.
        ((Handler) handler.get(main.getMapF())).obtainMessage(8, 99, 9, null).sendToTarget();
        settle();
        assertTrue(text(main, R.id.tv_abnormal_count).startsWith("[烘干机组"));
        ((Handler) handler.get(main.getMapF())).obtainMessage(4, "{\"errCode\":-3}").sendToTarget();
        // settle runs the injected error reply and the alarm query that follows it before the
        // toast is read.
        settle();
        assertEquals("-3", lastToast());
    }

    @Test
    public void lostAfterThirtyMinutesAndBaiduCoordinates() {
        long now = System.currentTimeMillis();
        // A device is lost only when its last time lies more than thirty minutes before now:
        // exactly 1,800,000 ms earlier is not lost, one millisecond more is.
        assertFalse(ConstantUtils.isLost(now, now - 30 * 60 * 1000));
        assertTrue(ConstantUtils.isLost(now, now - 30 * 60 * 1000 - 1));
        // Tiananmen: WGS-84 39.9087,116.3975 is about 39.9164,116.4101 in BD-09.
        LatLng bd = ConstantUtils.getConverter(new LatLng(39.9087, 116.3975));
        assertEquals(39.9164, bd.latitude, 0.0005);
        assertEquals(116.4101, bd.longitude, 0.0005);
        // Outside China only the GCJ-02 to BD-09 step shifts the point.
        assertEquals(48.8566 + 0.006, ConstantUtils.getConverter(new LatLng(48.8566, 2.3522)).latitude, 0.001);
    }

    @Test
    public void withoutALoginTokenTheMapTakesItsLocationAndItsButtonsDoNotFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With a null login token, the location fix, refresh, abnormal button and search must all
        // run without failing, and the search popup still opens.
        main = build(MainActivity.class, new Intent(app, MainActivity.class).putExtra(app.getString(R.string.login_token), (String) null));
        settle(); // the location fix and the tabs' replies arrive
        main.findViewById(R.id.refreshLayout).performClick();
        main.findViewById(R.id.abnormal_layout).performClick();
        main.findViewById(R.id.tv_searchEquipment).performClick();
        assertTrue(popupWith(R.id.et_searchEquipment) != null);
    }

    // ---- helpers ----

    /** Logs in from the splash with the saved account and the location permission granted, and waits for the map. */
    private void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        saveLogin("nongji01", "123456");
        final Activity welcome = build(WelcomeActivity.class, null);
        // The splash starts the next activity asynchronously, so the test waits for that intent
        // and builds MainActivity from it.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        main = build(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
        // The device-count suffix "台" appearing in the header marks the first group being drawn.
        await(() -> text(main, R.id.tv_abnormal_count).contains("台"));
        settle(); // the equipment tab queries the groups once more at start
    }

    private MapView mapView() {
        return (MapView) main.findViewById(R.id.bmapView);
    }

    /** Taps the map view where the stand-in projects the point, as a finger would. */
    private void tapMarker(LatLng point) throws Exception {
        // toScreen is not public, so reflection is used to turn the point into view pixels;
        // tapping there hits the marker at that point.
        Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        tap((PointF) toScreen.invoke(mapView().getMap(), point));
    }

    private void tap(PointF p) {
        // Down and up share one down time, with the up 50 ms later, which makes a short tap;
        // idling the looper then runs the map's click handling.
        long t = SystemClock.uptimeMillis();
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the search, types the text and taps the first row; returns the map's activity. */
    private Activity searchResult(String typed) {
        main.findViewById(R.id.tv_searchEquipment).performClick();
        PopupWindow pop = popupWith(R.id.et_searchEquipment);
        ((EditText) pop.getContentView().findViewById(R.id.et_searchEquipment)).setText(typed);
        View content = pop.getContentView();
        // Measuring and laying out the content at 320 by 470 pixels makes the RecyclerView create
        // its rows; without this, getChildAt(0) has no row to click.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 320, 470);
        ((RecyclerView) pop.getContentView().findViewById(R.id.RecyclerView_Popsearch)).getChildAt(0).performClick();
        return main;
    }

    /**
     * Returns the latest popup only if it is showing and contains the given view id, so a stale or
     * unrelated popup counts as absent and gives null.
     */
    private static PopupWindow popupWith(int id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView().findViewById(id) != null ? pop : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
