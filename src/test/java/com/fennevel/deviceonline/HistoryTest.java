/*
 * Drives the device history screens end to end under Robolectric, against the server object
 * inherited from AppTestBase. Each test logs in through the splash and builds one target's detail
 * screen, then works a feature. For history that means the seek bar, play, pause, stop, speed and
 * range buttons. Other tests cover the track point list and its point detail pages, and the
 * dryer's temperature table and chart. Private fields such as the history logic's track list, its
 * moving marker and the map's overlay list are read by reflection, so positions can be checked
 * against converted track coordinates. Helpers idle the main looper after each click, pick or
 * drag, and asynchronous results are waited for with await.
 */
package com.fennevel.deviceonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.AHistoryDetailActivity;
import com.fennevel.deviceonline.activity.BHistoryDetailActivity;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.LineChartActivity;
import com.fennevel.deviceonline.activity.LocusListActivity;
import com.fennevel.deviceonline.activity.TableChartActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TracksBean;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.google.gson.Gson;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-17: history playback, track point list and point detail, a dryer's temperature table and chart. */
public class HistoryTest extends AppTestBase {

    @Test
    public void historyLoadsTodayAndPlaysPausesSeeksAndStops() throws Exception {
        // Target TLJ-011 of type 11 has 30 track points today, which openHistory waits for.
        DetailActivity detail = openDetail("TLJ-011", "860011", "11");
        click(detail, R.id.layout_meters); // a tractor has no temperature table
        // Unlike the dryer in dryerTemperatureTableAndLineChart, this click must start no
        // activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        final Activity history = openHistory(detail);
        final SeekBar bar = history.findViewById(R.id.seekBar);
        Object logic = field(history, "historyLogic");
        // The overlay list is the map's own and is read live, so each markers(overlays) call
        // counts what is on the map at that moment.
        final List<?> overlays = (List<?>) field(field(history, "baiduMap"), "overlays");
        // The bar's progress indexes this list: progress p stands for track.get(p), and the bar's
        // max is its size minus one.
        List<?> track = (List<?>) field(logic, "AllTrackList");
        assertEquals(2, markers(overlays)); // start and end

        click(history, R.id.rb_morefastSpeed);
        click(history, R.id.iv_play);
        // Waiting for at least 5 makes the pause fall in the middle of the track.
        await(() -> bar.getProgress() >= 5);
        click(history, R.id.iv_play); // pause
        // The first 150 ms lets a step already in flight land; after that the progress must stay
        // put for a further 300 ms.
        Thread.sleep(150);
        final int paused = bar.getProgress();
        Thread.sleep(300);
        assertEquals(paused, bar.getProgress());
        click(history, R.id.rb_normalSpeed);
        click(history, R.id.iv_play); // goes on from where it paused, the marker one point ahead of the bar
        await(() -> bar.getProgress() > paused);
        // During playback the marker leads the bar by one: at progress 7 it sits on track.get(8).
        assertAt(track.get(bar.getProgress() + 1), field(logic, "mMoveMarker"));

        click(history, R.id.iv_stop);
        // The second's wait lets any pending play step run before the looper is drained and the
        // reset is checked.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, bar.getProgress());
        assertEquals(2, markers(overlays)); // the moving marker is gone and stays gone

        // A slow 20 px drag from the middle over one second is a seek rather than a fling, and it
        // lands near the middle of the 0..29 range.
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f + 20, bar.getHeight() / 2f, bar.getHeight() / 2f, 1000); // seek
        assertTrue(bar.getProgress() > 0);
        // After a seek, unlike during playback, the marker sits on the sought point itself.
        assertAt(track.get(bar.getProgress()), field(logic, "mMoveMarker"));

        // Stopping first makes point mode start from the beginning: 30 track points plus the start
        // and end markers give 32 markers at the end.
        click(history, R.id.iv_stop);
        click(history, R.id.rb_morefastSpeed);
        click(history, R.id.rb_locusPoint);
        click(history, R.id.iv_play); // point mode: a point for each track point
        await(() -> markers(overlays) == 2 + 30);
    }

    @Test
    public void historyPauseStopsDrawingAndSeekGoesToAnyPointAndPlaysOnFromIt() throws Exception {
        final Activity history = openHistory(openDetail("TLJ-011", "860011", "11"));
        final SeekBar bar = history.findViewById(R.id.seekBar);
        Object logic = field(history, "historyLogic");
        List<?> track = (List<?>) field(logic, "AllTrackList");
        // latlng2 holds the points the line has been drawn through, so its size shows whether
        // drawing goes on.
        List<?> drawn = (List<?>) field(logic, "latlng2");
        click(history, R.id.rb_morefastSpeed);
        click(history, R.id.iv_play);
        await(() -> bar.getProgress() >= 5);
        click(history, R.id.iv_play); // pause: the line is no longer drawn on
        int points = drawn.size();
        Thread.sleep(300);
        assertEquals(points, drawn.size());

        click(history, R.id.rb_normalSpeed);
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f + 20, bar.getHeight() / 2f, bar.getHeight() / 2f, 1000);
        final int sought = bar.getProgress();
        assertAt(track.get(sought), field(logic, "mMoveMarker"));
        click(history, R.id.iv_play); // plays on from the point sought
        await(() -> bar.getProgress() > sought);
        assertAt(track.get(bar.getProgress() + 1), field(logic, "mMoveMarker"));
        // Dragging to x 0 clamps the progress to 0, and the marker moves to the first point.
        drag(bar, bar.getWidth() / 2f, 0, bar.getHeight() / 2f, bar.getHeight() / 2f, 1000); // back to the start
        assertEquals(0, bar.getProgress());
        assertAt(track.get(0), field(logic, "mMoveMarker"));
    }

    @Test
    public void historyOfOnePointAndAQueryAfterFailedOnes() throws Exception {
        final Activity history = openHistory(openDetail("TLJ-011", "860011", "11"));
        final SeekBar bar = history.findViewById(R.id.seekBar);
        click(history, R.id.iv_play);
        click(history, R.id.iv_stop);
        click(history, R.id.tv_assign_time);
        // Yesterday from 00:00 to 09:00 holds one point, so the max is 0 and a seek leaves the
        // progress at 0.
        pick(history, R.id.tv_assignStartTime, 1, 0);
        pick(history, R.id.tv_assignStopTime, 1, 9);
        await(() -> bar.getMax() == 0); // yesterday 08:30 only
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f + 20, bar.getHeight() / 2f, bar.getHeight() / 2f, 1000);
        assertEquals(0, bar.getProgress());

        // Port 0 gets a free port, and closing it leaves a port nothing listens on. Pointing
        // http.proxyPort at it and evicting pooled connections makes the next queries fail to
        // connect.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        ConnectionPool.getDefault().evictAll();
        final String tooMany = history.getString(R.string.MoreTimesFail);
        click(history, R.id.rb_yesterday);
        // The failed query is tried again until the screen gives up with the MoreTimesFail toast.
        await(() -> tooMany.equals(lastToast()));
        // With the proxy port back on the server, a fresh query for today loads all 30 points, so
        // the earlier failures do not block later queries.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        click(history, R.id.rb_today); // a new query is tried again
        await(() -> bar.getMax() == 30 - 1);
    }

    @Test
    public void historyRangesRequeryAndAnEmptyRangeHasNoTrack() throws Exception {
        final Activity history = openHistory(openDetail("TLJ-011", "860011", "11"));
        final SeekBar bar = history.findViewById(R.id.seekBar);
        click(history, R.id.rb_yesterday);
        // The whole of yesterday holds 4 points, so the max is 3.
        await(() -> bar.getMax() == 3);
        click(history, R.id.tv_assign_time);
        pick(history, R.id.tv_assignStartTime, 1, 0);
        pick(history, R.id.tv_assignStopTime, 1, 12);
        await(() -> bar.getMax() == 1); // yesterday 08:30 and 10:15
        // Start three days ago and stop two days ago, both at 00:00: the range holds no points.
        pick(history, R.id.tv_assignStartTime, 3, 0);
        pick(history, R.id.tv_assignStopTime, 2, 0);
        final String noTracks = history.getString(R.string.NoTracks);
        await(() -> noTracks.equals(lastToast()));
        // The toast is reset so that play's own toast can be told apart. Once the query comes back
        // empty, nothing is left to play.
        ShadowToast.reset();
        click(history, R.id.iv_play); // yesterday's track is not played again
        assertEquals(noTracks, lastToast());
        // With no track, the list button starts nothing.
        click(history, R.id.Ig_right);
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void trackPointListPagesAndPointDetailSwipesToNeighbours() throws Exception {
        Activity history = openHistory(openDetail("TLJ-011", "860011", "11"));
        click(history, R.id.Ig_right);
        final LocusListActivity list = (LocusListActivity) follow(history);
        final ListView lv = list.findViewById(R.id.lv_load);
        await(() -> lv.getCount() == 20 + 1 && visibleTexts(lv).contains("北纬")); // a page and the footer; addresses fill in
        // Up to 60 slow upward drags, until all 30 points plus the footer are loaded and row 30,
        // the footer, is visible.
        for (int k = 0; k < 60 && (lv.getCount() < 30 + 1 || lv.getLastVisiblePosition() < 30); k++) {
            drag(lv, 100, 100, lv.getHeight() - 10, 10, 1000); // scrolls down a screen; at the bottom the next page loads
            Thread.sleep(50);
        }
        // One more drag past the last page gets the end-of-list toast.
        drag(lv, 100, 100, lv.getHeight() - 10, 10, 1000);
        assertEquals("已经到底了。。。", lastToast());

        final List<?> points = (List<?>) field(list, "AllTrack");
        await(() -> ((LatestTracksBean.ResultBean.TrkListBean) points.get(29)).getAdress() != null); // the last row too
        // Every address is cleared, then the same visible range is requested twice in a row. Each
        // address must still come back.
        for (Object p : points) {
            ((LatestTracksBean.ResultBean.TrkListBean) p).setAdress(null);
        }
        list.compileplace(lv.getFirstVisiblePosition(), lv.getLastVisiblePosition());
        list.compileplace(lv.getFirstVisiblePosition(), lv.getLastVisiblePosition()); // scrolling stops again before the address is back
        await(() -> ((LatestTracksBean.ResultBean.TrkListBean) points.get(29)).getAdress() != null);
        for (int i = lv.getFirstVisiblePosition(); i < 30; i++) { // each point has its own address
            LatestTracksBean.ResultBean.TrkListBean p = (LatestTracksBean.ResultBean.TrkListBean) points.get(i);
            // Each address is the converted coordinate, latitude then longitude, formatted to four
            // decimals under Locale.US.
            LatLng bd = ConstantUtils.getConverter(new LatLng(p.getLat(), p.getLon()));
            assertEquals(String.format(Locale.US, "北纬%.4f, 东经%.4f", bd.latitude, bd.longitude), p.getAdress());
        }
        // Row 0 opens an A detail screen. Swiping from A starts a B screen, and swiping from B
        // back starts an A screen, so each neighbour is a new activity.
        lv.performItemClick(null, 0, 0);
        Activity first = follow(list);
        assertTrue(first instanceof AHistoryDetailActivity);
        assertShows(first, points.get(0));
        swipe(first, 50, 300); // right: there is no previous point
        assertEquals("当前为第一条状态信息", lastToast());
        swipe(first, 300, 50);
        Activity second = follow(first);
        assertTrue(second instanceof BHistoryDetailActivity);
        assertShows(second, points.get(1));
        ((BHistoryDetailActivity) second).handleUiMessage(Message.obtain(null, 46, "")); // an empty command reply
        // Back after an unchanged point must leave no result intent.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(second).getResultIntent()); // nothing changed: no result
        swipe(second, 50, 300);
        Activity back = follow(second);
        assertTrue(back instanceof AHistoryDetailActivity);
        assertShows(back, points.get(0));

        // Row 29 is the last point, so a left swipe only toasts and starts nothing.
        lv.performItemClick(null, 29, 29);
        Activity last = follow(list);
        assertShows(last, points.get(29));
        swipe(last, 300, 50);
        assertEquals("当前为最后一条状态信息", lastToast());
        assertNull(shadowOf(last).getNextStartedActivity());
        ((AHistoryDetailActivity) last).handleUiMessage(Message.obtain(null, 46, ""));
        // The left title button finishes the detail, again without a result.
        click(last, R.id.Ig_left);
        assertTrue(last.isFinishing());
        assertNull(shadowOf(last).getResultIntent());
    }

    @Test
    public void trackPointListGivesUpAfterTenFailures() throws Exception {
        Activity history = openHistory(openDetail("TLJ-011", "860011", "11"));
        // Once the server is stopped, every page request of the list fails, and the list keeps
        // trying until it toasts MoreTimesFail.
        server.stop(); // the server can no longer be reached
        click(history, R.id.Ig_right);
        follow(history);
        final String gaveUp = history.getString(R.string.MoreTimesFail);
        await(() -> gaveUp.equals(lastToast()));
    }

    @Test
    public void dryerTemperatureTableAndLineChart() throws Exception {
        // HGJ-001 of type 1 is the dryer, whose meters layout opens the temperature table.
        DetailActivity detail = openDetail("HGJ-001", "860001", "1");
        click(detail, R.id.layout_meters);
        final Activity table = follow(detail);
        assertTrue(table instanceof TableChartActivity);
        final ListView lv = table.findViewById(R.id.list);
        // Today's 30 readings give one row each.
        await(() -> lv.getCount() == 30);
        // The visible texts are passed as the failure message, so a failed check shows what the
        // rows held.
        assertTrue(visibleTexts(lv), visibleTexts(lv).contains("69 | 55 | 36 | 15%")); // newest first
        click(table, R.id.rb_yesterday);
        await(() -> lv.getCount() == 4);
        click(table, R.id.tv_assign_time); // a custom range: not after now, start before stop, at most two days
        // A start of today 00:00 with no stop yet asks for a stop time.
        pick(table, R.id.tv_assignStartTime, 0, 0);
        assertEquals("请选择结束时间...", lastToast());
        // A stop of yesterday 12:00 falls before the start of today 00:00, so it is refused.
        pick(table, R.id.tv_assignStopTime, 1, 12);
        assertEquals("开始时间必须小于结束时间，请正确选着...", lastToast());
        // A start three days ago at 10:00 against a stop of yesterday 12:00 spans 50 hours, more
        // than two days.
        pick(table, R.id.tv_assignStartTime, 3, 10);
        assertEquals("始止时间间隔不能大于两天，请正确选择...", lastToast());
        // A start of yesterday 00:00 against a stop of yesterday 12:00 is accepted, giving 2 rows.
        pick(table, R.id.tv_assignStartTime, 1, 0);
        await(() -> lv.getCount() == 2); // yesterday 08:30 and 10:15
        click(table, R.id.Tv_right);
        final Activity chart = follow(table);
        assertTrue(chart instanceof LineChartActivity);
        // The chart's summary shows the newest reading, the same values as the table's first row.
        await(() -> visibleTexts(chart.getWindow().getDecorView()).contains("炉温: 69℃ | 室温: 55℃ | 谷温: 36℃ | 水分: 15%"));
    }

    @Test
    public void timeProcessBoundsAndChecks() {
        LocalDate today = LocalDate.now();
        assertEquals(today + " 00:00", TimeProcess.getTodayStartTime());
        assertEquals(today + " 23:59", TimeProcess.getTodayEndTime());
        assertEquals(today.minusDays(1) + " 00:00", TimeProcess.getYesterdayStartTime());
        assertEquals(today.minusDays(1) + " 23:59", TimeProcess.getYesterdayEndTime());
        assertEquals(today.minusDays(7) + " 00:00", TimeProcess.getWeekStartTime());
        // isBigerNowTime is true for a far future time and false for today's midnight, which has
        // already passed.
        assertTrue(TimeProcess.isBigerNowTime("2999-01-01 00:00:00"));
        assertFalse(TimeProcess.isBigerNowTime(today + " 00:00:00"));
        // isBigerTime is strict: equal times give false, one second later gives true.
        assertFalse(TimeProcess.isBigerTime("2020-02-29 10:00:00", "2020-02-29 10:00:00"));
        assertTrue(TimeProcess.isBigerTime("2020-02-29 10:00:01", "2020-02-29 10:00:00"));
        // From 2020-02-29 to 2020-03-02 at 10:00 is exactly 48 hours across the leap day, and
        // still counts for isSpaceTowDay. One minute more makes it false.
        assertTrue(TimeProcess.isSpaceTowDay("2020-03-02 10:00:00", "2020-02-29 10:00:00"));
        assertFalse(TimeProcess.isSpaceTowDay("2020-03-02 10:01:00", "2020-02-29 10:00:00"));
    }

    /** Logs in as the splash does, then opens the target's detail screen as the equipment list does. */
    private DetailActivity openDetail(String targetId, String termId, String type) throws Exception {
        // Saved credentials let the splash log in by itself, which sets the application's login
        // token.
        saveLogin("nongji01", "123456");
        Activity welcome = build(WelcomeActivity.class, null);
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        await(() -> app.getLogintoken() != null);
        // Each intent the splash started is popped and dropped, so no main screen is built and
        // none is left queued.
        while (shadowOf(welcome).getNextStartedActivity() != null) {
            // the main screen is not needed here
        }
        // Fetches the target's latest track JSON with the fresh token. The \A delimiter makes the
        // scanner return the whole stream as one token.
        String json = new Scanner(new URL("http://api.example/epintf/qryLatestTracks?loginToken=" + app.getLogintoken()
                + "&targetIds=" + targetId + "&termIds=").openStream(), "UTF-8").useDelimiter("\\A").next();
        TargetInfoListBean target = new TargetInfoListBean();
        target.setTargetId(targetId);
        target.setTermId(termId);
        target.setType(type);
        // Only the first track entry goes to the detail screen, inside the target passed under the
        // SingalTarget extra.
        target.setTrkListBean(new Gson().fromJson(json, LatestTracksBean.class).getResult().getTrkList().get(0));
        Intent intent = new Intent(app, DetailActivity.class).putExtra("SingalTarget", target);
        return build(DetailActivity.class, intent);
    }

    private static Activity openHistory(DetailActivity detail) throws Exception {
        click(detail, R.id.tv_history);
        Activity history = follow(detail);
        final SeekBar bar = history.findViewById(R.id.seekBar);
        await(() -> bar.getMax() == 30 - 1); // today's 30 points
        return history;
    }

    private static void click(Activity activity, int id) {
        shadowOf(getMainLooper()).idle(); // ButterKnife's clicks take one click per frame
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks daysAgo's date at hour:00 in the screen's time picker for the given field. */
    private static void pick(Activity activity, int field, int daysAgo, int hour) {
        click(activity, field);
        // The newest dialog is the picker that the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        View content = dialog.getWindow().getDecorView();
        find(content, DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        find(content, TimePicker.class).setHour(hour);
        // Minutes are set to 0, so pick(..., 1, 12) means yesterday at 12:00. OK then applies the
        // choice.
        find(content, TimePicker.class).setMinute(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth first, the root included; it returns the first view of the type, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger moving from (x1, y1) to (x2, y2) in the given time: slow is a drag, quick a fling. */
    private static void drag(View v, float x1, float x2, float y1, float y2, int ms) {
        // All events share the down time t. The ten moves split both the time and the path evenly:
        // 20 px over 1000 ms moves 2 px every 100 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * ms / 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** A quick horizontal swipe across the point detail's summary row (the target's name), below the title bar. */
    private static void swipe(Activity activity, float x1, float x2) {
        View page = activity.findViewById(R.id.linear_hisActivity);
        View name = activity.findViewById(R.id.tv_car_name);
        int[] at = new int[2];
        int[] nameAt = new int[2];
        page.getLocationInWindow(at);
        name.getLocationInWindow(nameAt);
        // y is the name view's vertical centre in the page's coordinates, so the swipe crosses the
        // name row. The 20 ms duration makes it a fling.
        float y = nameAt[1] - at[1] + name.getHeight() / 2f;
        drag(page, x1, x2, y, y, 20);
    }

    private static void assertShows(Activity detail, Object point) {
        // The point's term time, as TimeProcess.toTime formats it, must appear among the visible
        // texts.
        String time = TimeProcess.toTime(((LatestTracksBean.ResultBean.TrkListBean) point).getTermTime());
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains(time));
    }

    private static void assertAt(Object point, Object marker) throws Exception {
        TracksBean.ResultBean.TrkListBean p = (TracksBean.ResultBean.TrkListBean) point;
        // The raw point goes through ConstantUtils.getConverter because the marker's position is
        // compared in converted coordinates. A tolerance of 1e-9 allows only rounding.
        LatLng expected = ConstantUtils.getConverter(new LatLng(p.getLat(), p.getLon()));
        LatLng at = (LatLng) field(marker, "position");
        assertEquals(expected.latitude, at.latitude, 1e-9);
        assertEquals(expected.longitude, at.longitude, 1e-9);
    }

    private static long markers(List<?> overlays) {
        // Only Marker overlays are counted; the drawn line and any other overlays are ignored.
        return overlays.stream().filter(o -> o instanceof Marker).count();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
