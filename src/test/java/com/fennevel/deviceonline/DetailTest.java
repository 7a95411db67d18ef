/*
 * Drives the device detail screen under Robolectric against a local HTTP server, which is reached
 * through the proxy settings of the base class. Each test calls open, which logs in through the
 * welcome screen, fetches the target and its newest track itself, converts that track to BD-09 and
 * starts DetailActivity with the target as an extra. The tests then click views and move the main
 * looper's clock to fire timed refreshes. Assertions read view texts, visibilities and drawables
 * through the helpers below, and check the requests the server recorded, such as terminal commands
 * and sent messages.
 */
package com.fennevel.deviceonline;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.ConstactsActivity;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.ShareSmsActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean.ResultBean.TrkListBean;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsBean;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestBase {
    /**
     * Parses both the server's replies and the short JSON snippets given to point; Gson's fromJson
     * reads leniently, so it accepts their unquoted keys and single quotes.
     */
    private final Gson gson = new Gson();
    /**
     * Set by open and read again by the navigation test as the start of the route.
     */
    private MyApplication app;
    /**
     * The target chosen by open, with its track replaced by the converted one; tests compare
     * screen output and returned results against it.
     */
    private TargetInfoListBean target;

    /** The phone's contacts provider, with one contact. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the selection and order and answers every query with the same single row;
         * MatrixCursor places the row's three values in the order of the requested columns, so the
         * query must ask for exactly three.
         */
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            // The number carries a dash and a space, and the share test expects both to be gone
            // once it reaches the phone field.
            c.addRow(new Object[]{1, "张三", "138-0013 8001"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private <T> T get(String query, Class<T> type) throws Exception {
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token; the request goes through the proxy properties set before each test and so
        // reaches the local server.
        return gson.fromJson(new Scanner(new URL("http://tracker.example/epintf/" + query).openStream(), "UTF-8")
                .useDelimiter("\\A").next(), type);
    }

    /**
     * Logs in as the app starts, then opens the target as the map strip does: the target from qryTargets with its
     * latest point converted to BD-09 like the map's markers, and the phone's position in the application as the
     * map's location client leaves it (the map tab itself is not built here).
     */
    private DetailActivity open(String targetId, boolean tokenExpired) throws Exception {
        // Saving the account before the welcome screen starts lets it log in on its own.
        saveLogin("nongji01", "123456");
        final Activity welcome = build(WelcomeActivity.class, null);
        // A started activity means login has finished and the token is in the application; that
        // next screen is never built.
        await(() -> shadowOf(welcome).getNextStartedActivity() != null);
        app = (MyApplication) welcome.getApplication();
        app.setcurrentLocation(new LatLng(31.8639, 117.2808));
        String token = app.getLogintoken();
        // The last target whose id matches is kept, so targetId must be among the returned targets
        // or target keeps its earlier value.
        for (TargetInfoListBean t : get("qryTargets?loginToken=" + token, TargetsBean.class).getResult().getTargetInfoList()) {
            target = t.getTargetId().equals(targetId) ? t : target;
        }
        // Only the first track in the reply is used; one id is requested.
        TrkListBean trk = get("qryLatestTracks?loginToken=" + token + "&targetIds=" + targetId, LatestTracksBean.class)
                .getResult().getTrkList().get(0);
        LatLng bd = ConstantUtils.getConverter(new LatLng(trk.getLat(), trk.getLon()));
        trk.setLat(bd.latitude);
        trk.setLon(bd.longitude);
        target.setTrkListBean(trk);
        // Only the application's token is replaced; the intent still carries the valid one. The
        // expiry test expects the screen's timed refresh to end in logout.
        app.setLogintoken(tokenExpired ? "expired" : token);
        Intent intent = new Intent(welcome, DetailActivity.class);
        intent.putExtra("SingalTarget", target);
        intent.putExtra(welcome.getString(R.string.login_token), token);
        return build(DetailActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The kind of each dial shown: Thermometer, Pressure gauge or Moisture. */
    private static String dials(Activity a) {
        // Four slots of three views each, every slot in the order temperature, pressure, moisture,
        // so i % 3 picks the letter for the view's kind.
        int[] ids = {R.id.temperatureOne, R.id.pressureViewOne, R.id.moistureOne, R.id.temperatureTwo, R.id.pressureViewTwo,
                R.id.moistureTwo, R.id.temperatureThree, R.id.pressureViewThree, R.id.moistureThree, R.id.tempViewFour,
                R.id.pressureViewFour, R.id.moistureFour};
        String kinds = "";
        for (int i = 0; i < ids.length; i++) {
            // For example, a visible thermometer in slot one, gauges in slots two and three and a
            // moisture view in slot four give "TPPM".
            kinds += visibility(a, ids[i]) == View.VISIBLE ? "TPM".charAt(i % 3) : "";
        }
        return kinds;
    }

    /** Lit bars of a row: "start" (signal strength) or "message" (satellites). */
    private static int bars(Activity a, String row) {
        int n = 0;
        for (int i = 1; i <= 5; i++) {
            // Bars are looked up by name, iv_start1 to iv_start5 or iv_message1 to iv_message5,
            // and a bar counts as lit only if its drawable was made from db_yes.
            ImageView bar = (ImageView) a.findViewById(a.getResources().getIdentifier("iv_" + row + i, "id", a.getPackageName()));
            n += shadowOf(bar.getDrawable()).getCreatedFromResId() == R.mipmap.db_yes ? 1 : 0;
        }
        return n;
    }

    private static View popupAfterClick(View v) throws Exception {
        // Remembering the popup shown before the click lets the wait tell a newly shown popup from
        // one left by an earlier click.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        v.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static ShareSmsActivity smsScreen(DetailActivity d) throws Exception {
        // Opens the share popup, chooses the SMS entry and builds the screen it starts.
        popupAfterClick(d.findViewById(R.id.tv_share)).findViewById(R.id.smsTextView).performClick();
        return (ShareSmsActivity) follow(d);
    }

    @Test
    public void detailShowsTheTargetAndRefreshesByTerminalCommand() throws Exception {
        final DetailActivity d = open("TLJ-011", false);
        // Only the first two characters of the address are compared.
        assertEquals("TLJ-011 开机 北纬", text(d, R.id.tv_car_name) + " " + text(d, R.id.tv_state_onoff) + " "
                + text(d, R.id.tv_address_detail).substring(0, 2));
        assertEquals("TPPM", dials(d)); // 发动机水温: thermometer, 发动机转速 and 机油压力: gauges, 燃油油位: moisture
        assertEquals("机油压力", text(d, R.id.tv_titleThree));
        assertEquals("正东 11 km/h 860011 14700000011", text(d, R.id.tv_direction) + " " + text(d, R.id.tv_speed) + " "
                + text(d, R.id.tv_termId) + " " + text(d, R.id.tv_sim));
        assertTrue(visibleTexts(d.findViewById(R.id.recycler_Detail)).startsWith("发动机 | 液压系统 | 作业装置 | 总工作小时数 | 3408h"));

        // Each tab shows its own layout and hides the other.
        d.findViewById(R.id.tv_location).performClick();
        assertEquals(View.VISIBLE, visibility(d, R.id.locationLayout));
        assertEquals(View.GONE, visibility(d, R.id.workerAboutlayout));
        d.findViewById(R.id.tv_workerabout).performClick();
        assertEquals(View.VISIBLE, visibility(d, R.id.workerAboutlayout));

        // The time shown and the track's terminal time before the refresh, to be compared once new
        // data arrives.
        final String shown = text(d, R.id.tv_time_detail);
        long termTime = target.getTrkListBean().getTermTime();
        d.findViewById(R.id.tv_refresh).performClick();
        shadowOf(getMainLooper()).idle(); // the screen's frames move the clock on a little
        // Either 30S or 29S is accepted, depending on whether a full second has already passed.
        assertTrue(text(d, R.id.tv_countRefresh).matches("(30|29)S"));
        assertEquals(View.INVISIBLE, visibility(d, R.id.tv_refresh));
        // The refresh sends exactly one terminal command to the server, addressed to this target's
        // terminal id.
        await(() -> server.terminalCmds.size() == 1);
        assertEquals("110200", server.terminalCmds.get(0).get("cmdId").getAsString());
        assertEquals("[\"860011\"]", server.terminalCmds.get(0).get("termIdList").toString());
        // After fifteen seconds of clock the shown time is expected to change; after fifteen more
        // the countdown has ended and the refresh button is back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> !text(d, R.id.tv_time_detail).equals(shown));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, visibility(d, R.id.tv_refresh));

        // Leaving by the back arrow finishes the screen with a result holding the updated target,
        // whose terminal time is newer than before.
        d.findViewById(R.id.Ig_left).performClick();
        assertTrue(d.isFinishing());
        TargetInfoListBean back = (TargetInfoListBean) shadowOf(d).getResultIntent().getSerializableExtra("SingalTarget");
        assertEquals("TLJ-011", back.getTargetId());
        assertTrue(back.getTrkListBean().getTermTime() > termTime);
    }

    @Test
    public void selfRefreshEvery30SecondsLogsOutOnAnExpiredToken() throws Exception {
        DetailActivity d = open("HGJ-001", true);
        // At 28 seconds no screen has been started yet; follow then keeps moving the clock in 50
        // ms steps until the login screen is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertNull(shadowOf(d).getNextStartedActivity());
        assertTrue(follow(d) instanceof LoginActivity);
        assertEquals("令牌过期(或无效的登录令牌)", lastToast());
        // Logout also clears the saved password.
        assertEquals("", PreferenceUtils.getString(d, "login_passworld"));
        assertTrue(d.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thermometerFillsToTheReadingWithinItsSensorsRange() throws Exception {
        // NATIVE graphics mode makes draw produce real pixels, which the scan below reads.
        final DetailActivity d = open("HGJ-001", false);
        // Waiting for the reading text makes sure the dial holds its value before it is drawn.
        await(() -> text(d, R.id.tv_temperatureTwo).equals("55°C")); // 烘干室温 55 of its range 0-80
        View dial = d.findViewById(R.id.temperatureTwo);
        Bitmap drawn = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(drawn));
        int top = 0;
        // Walks down the middle column to the first pixel of the fill colour; if none is found,
        // top stops at the last row and the assertion fails.
        while (top < drawn.getHeight() - 1 && drawn.getPixel(dial.getWidth() / 2, top) != 0xFF66C2FF) {
            top++;
        }
        // 150 - 55 / (80 / 10) * 11 - 20 = 55, or 10 px lower when drawn again
        assertTrue("fill from " + top, top == 55 || top == 65);
    }

    @Test
    public void headingTextBarsFromPListAndAlarmLamp() throws Exception {
        // SGJ-021 is reported as switched off.
        DetailActivity d = open("SGJ-021", false);
        assertEquals("关机", text(d, R.id.tv_state_onoff));
        String[] names = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};
        // Headings of 0, 45, ..., 315 degrees map in turn to the eight compass names.
        for (int i = 0; i < 8; i++) {
            d.setPanelInfo(point("{head:" + (i * 45) + "}"), false);
            assertEquals(names[i], text(d, R.id.tv_direction));
        }
        // {signal strength (1080001), satellites (1080002), lit signal bars, lit satellite bars}
        int[][] rows = {{2, 0, 0, 0}, {3, 6, 1, 1}, {4, 7, 3, 2}, {5, 13, 4, 3}, {6, 24, 5, 4}, {6, 25, 5, 5}};
        for (int[] r : rows) {
            // For example, strength 4 with 7 satellites must light 3 signal bars and 2 satellite
            // bars.
            d.setPanelInfo(point("{pList:[{k:'1080001',v:'" + r[0] + "'},{k:'1080002',v:'" + r[1] + "'}]}"), false);
            assertEquals(r[2] + "/" + r[3], bars(d, "start") + "/" + bars(d, "message"));
        }
        // Only the alarm entry whose last field is 1 reaches the alert text, padded with spaces,
        // and it starts the lamp's animation; the entry ending in 0 is left out.
        d.setPanelInfo(point("{wpList:[{v:'0:1:0:120:炉子风温:℃:126'},{v:'2:9:0:0:炉温过高报警:1'},{v:'2:10:0:0:缺粮报警:0'}]}"), false);
        assertEquals("    炉温过高报警 ", text(d, R.id.tv_alertstate));
        AnimationDrawable lamp = (AnimationDrawable) ((ImageView) d.findViewById(R.id.iv_alertLamp)).getDrawable();
        assertTrue(lamp.isRunning());
        // Once that alarm reads 0, the text falls back to a single space and the lamp stops.
        d.setPanelInfo(point("{wpList:[{v:'2:9:0:0:炉温过高报警:0'}]}"), false);
        assertEquals(" ", text(d, R.id.tv_alertstate));
        assertFalse(lamp.isRunning());

        // two moisture dials: each animates on its own slot, on the main thread, and stops after its run
        d.setPanelInfo(point("{wpList:[{v:'0:1:0:40:谷物水分:%:15'},{v:'0:2:0:40:出机水分:%:14'}]}"), true);
        final ImageView one = (ImageView) d.findViewById(R.id.moistureOne);
        final ImageView two = (ImageView) d.findViewById(R.id.moistureTwo);
        // Both drawables must be running animations at the same moment, then both must stop; await
        // moves the clock between checks.
        await(() -> one.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) one.getDrawable()).isRunning()
                && two.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) two.getDrawable()).isRunning());
        await(() -> !((AnimationDrawable) one.getDrawable()).isRunning() && !((AnimationDrawable) two.getDrawable()).isRunning());
    }

    private TrkListBean point(String json) {
        // Fields the snippet does not name keep whatever Gson leaves for them; every point gets
        // the same address text.
        TrkListBean p = gson.fromJson(json, TrkListBean.class);
        p.setAdress("北纬32.0240, 东经117.2060");
        return p;
    }

    @Test
    public void navigateOpensTheChosenMapRouteFromThePhoneToTheTarget() throws Exception {
        DetailActivity d = open("HGJ-001", false);
        // Every route starts at the phone position open stored in the application and ends at the
        // target's converted track.
        LatLng phone = app.getcurrentLocation();
        TrkListBean to = target.getTrkListBean();

        // Each choice needs a fresh popup, so the navigation button is clicked again before each
        // one.
        popupAfterClick(d.findViewById(R.id.tv_nav)).findViewById(R.id.choosemap_tencent).performClick();
        Uri tencent = shadowOf(d).getNextStartedActivity().getData();
        assertEquals("apis.map.qq.com", tencent.getHost());
        // The Tencent route gives both ends as GCJ-02 "lat,lon" pairs.
        assertGcj02Of(phone.latitude, phone.longitude, tencent.getQueryParameter("fromcoord"));
        assertGcj02Of(to.getLat(), to.getLon(), tencent.getQueryParameter("tocoord"));

        popupAfterClick(d.findViewById(R.id.tv_nav)).findViewById(R.id.choosemap_baidu).performClick();
        Intent baidu = shadowOf(d).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The Baidu intent receives the destination as the BD-09 track point itself.
        assertTrue(baidu.getDataString().contains("destination=latlng:" + to.getLat() + "," + to.getLon() + "|"));

        popupAfterClick(d.findViewById(R.id.tv_nav)).findViewById(R.id.choosemap_gaode).performClick();
        Intent amap = shadowOf(d).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The Gaode intent gives the destination as separate dlat and dlon parameters, joined here
        // into one pair for the check.
        assertGcj02Of(to.getLat(), to.getLon(), amap.getData().getQueryParameter("dlat") + "," + amap.getData().getQueryParameter("dlon"));
    }

    /** Put back into BD-09 by the public GCJ-02 to BD-09 formula, the GCJ-02 point "lat,lon" is the BD-09 point. */
    private static void assertGcj02Of(double bdLat, double bdLon, String gcj) {
        // y is the latitude and x the longitude of the GCJ-02 point.
        double y = Double.parseDouble(gcj.split(",")[0]);
        double x = Double.parseDouble(gcj.split(",")[1]);
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        // Each coordinate must agree within 1e-6 degrees, about a tenth of a metre of latitude.
        assertEquals(bdLat, z * Math.sin(theta) + 0.006, 1e-6);
        assertEquals(bdLon, z * Math.cos(theta) + 0.0065, 1e-6);
    }

    @Test
    public void shareSendsTheTrackUrlByWeChatQqOrSmsToAContact() throws Exception {
        DetailActivity d = open("HGJ-001", false);
        // Without the WeChat package installed, the share only shows a toast.
        popupAfterClick(d.findViewById(R.id.tv_share)).findViewById(R.id.wxTextView).performClick();
        assertEquals("您还未安装微信客户端", lastToast());

        // Registering a package under the QQ name makes the share go to it as an ACTION_SEND
        // intent.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(d.getPackageManager()).installPackage(qq);
        popupAfterClick(d.findViewById(R.id.tv_share)).findViewById(R.id.qqTextView).performClick();
        Intent toQq = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " com.tencent.mobileqq", toQq.getAction() + " " + toQq.getPackage());
        // The shared text must contain the track link built from this target's id and terminal id.
        assertTrue(toQq.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/track?targetId=HGJ-001&termId=860001"));

        ShareSmsActivity sms = smsScreen(d);
        sms.findViewById(R.id.constactImageView).performClick();
        // Picking a contact first asks for READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(sms).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(sms).getNextStartedActivity().getComponent()); // the system's permission dialog, not the contacts
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant and its result are both given by hand; the result uses request code 2.
        sms.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The provider is registered before the contacts screen is built, so that screen's query
        // finds the one contact.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ConstactsActivity contacts = (ConstactsActivity) follow(sms);
        ListView list = (ListView) contacts.findViewById(R.id.lv_constacts);
        // Clicking the first row picks the contact and finishes the contacts screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 1);
        assertTrue(contacts.isFinishing());
        // The contacts screen's result is handed to the SMS screen by hand, as if the system had
        // returned it.
        shadowOf(sms).receiveResult(new Intent(sms, ConstactsActivity.class), shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        assertEquals("13800138001", ((EditText) sms.findViewById(R.id.phoneEditText)).getText().toString());

        sms.findViewById(R.id.shareTextView).performClick();
        await(() -> "分享成功".equals(lastToast()));
        // The server recorded the message: its receiver is the picked number, and its content
        // starts with the target, terminal and track ids and a date beginning with 20.
        JsonObject msg = server.sentMessages.get(0).getAsJsonObject("msg");
        assertEquals("13800138001", msg.get("receiver").getAsString());
        assertTrue(msg.get("content").getAsString().startsWith("target=HGJ-001;tm=860001;trk=" + target.getTrkListBean().getTrkId() + ";trkDate=20"));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void smsShareToAnEmptyNumberIsRefused() throws Exception {
        ShareSmsActivity sms = smsScreen(open("HGJ-001", false));
        // With no number typed, sharing shows the failure toast and the server records no message.
        sms.findViewById(R.id.shareTextView).performClick();
        await(() -> "获取数据失败".equals(lastToast()));
        assertTrue(server.sentMessages.isEmpty());
    }

    @Test
    public void smsShareThatCannotReachTheServerClosesItsProgress() throws Exception {
        ShareSmsActivity sms = smsScreen(open("HGJ-001", false));
        ((EditText) sms.findViewById(R.id.phoneEditText)).setText("13800138001");
        // With the server stopped the request fails; the progress dialog shows at once and must
        // close again after the failure.
        server.stop();
        sms.findViewById(R.id.shareTextView).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取数据失败", lastToast());
    }
}
