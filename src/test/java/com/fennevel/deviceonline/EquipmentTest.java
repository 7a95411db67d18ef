/*
 * Drives the equipment tab and its group screens under Robolectric against the local server.
 * openEquipmentTab logs in through the welcome screen and waits for the groups. The helpers find
 * rows by their visible text, tap list items with performItemClick or dispatched touch events, and
 * read the server's groups under its lock. Tests then star, map, search, add, delete, reorder,
 * copy and move groups and devices, and check both what the screens show and what the server
 * stores.
 */
package com.fennevel.deviceonline;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.ConstantUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Equipment tab and group management (jobs 9-11) from a real login, against the server stand-in. */
@Config(qualifiers = "w400dp-h1400dp")
public class EquipmentTest extends AppTestBase {
    /**
     * The main screen reached after login; its equipment list is kept in groups.
     */
    private MainActivity main;
    private AbsListView groups;

    /** Logs in from the splash with the saved account and opens the equipment tab once the groups arrived. */
    private void openEquipmentTab() throws Exception {
        saveLogin("nongji01", "123456");
        // The splash logs in with the saved account and starts the main screen, which follow
        // builds.
        main = (MainActivity) follow(build(WelcomeActivity.class, null));
        main.findViewById(R.id.equipment_rb).performClick();
        groups = (AbsListView) main.findViewById(R.id.expList_group);
        // Waiting for the 维修关注 row means the groups reply has been shown.
        row(groups, "维修关注");
        settle(); // the tab queries the groups once more at start
    }

    /** The child of a list that shows the text. */
    private static View row(ViewGroup list, String text) throws Exception {
        // await ensures the text is somewhere in the list; the scan returns the first direct child
        // whose own texts contain it, so the text must lie within one child.
        await(() -> visibleTexts(list).contains(text));
        for (int i = 0; ; i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    private static void tap(AbsListView list, View child) {
        // The item's position is taken from the list for that child view; the id passed is 0.
        list.performItemClick(child, list.getPositionForView(child), 0);
    }

    /** A device's cell in the grid of an open group. */
    private static View device(ViewGroup list, String targetId) throws Exception {
        // A device's id first finds its open group row, whose texts include its grid's cells, and
        // then the cell inside that row's grid.
        return row((ViewGroup) row(list, targetId).findViewById(R.id.group_children_gv), targetId);
    }

    /** A finger's tap on a device's cell: its grid finds the device under the finger. */
    private static void touch(View cell) {
        // The coordinates are the cell's centre in its parent's frame, the frame the parent's
        // touch events use.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ((View) cell.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) cell.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The grid carries out the click from a posted task, so the looper runs before anything
        // checks for a started screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tapDevice(ViewGroup list, String targetId) throws Exception {
        // Unlike touch, this clicks the cell through its grid's performItemClick, without any
        // touch events.
        View cell = device(list, targetId);
        tap((AbsListView) cell.getParent(), cell);
    }

    // read under the server's lock: its thread may be changing the groups meanwhile
    private List<String> members(String name) {
        // Each call returns a copy of the member list, or null when no group has that name, so the
        // caller never holds a list the server thread changes.
        synchronized (server) {
            return server.groups.stream().filter(g -> g.name.equals(name)).map(g -> new ArrayList<String>(g.targetIdList)).findFirst().orElse(null);
        }
    }

    private boolean fav(String name) {
        synchronized (server) {
            // True only if a group with that name is marked as favourite.
            return server.groups.stream().anyMatch(g -> g.fav && g.name.equals(name));
        }
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void groupsShowCountsReadingsSearchStarAndMapAndOpenDevices() throws Exception {
        openEquipmentTab();
        // The 烘干机组 row shows its counts before it is opened.
        assertTrue(visibleTexts(groups).contains("烘干机组 | 2台 | / | 1台"));
        tap(groups, row(groups, "烘干机组"));
        // An open group shows each device with its reading texts and working hours.
        row(groups, "HGJ-001 | 烘干室温:55℃ | 水分： 15% | 1211h");
        tap(groups, row(groups, "田间作业")); // more groups open: each grid keeps its own devices
        tap(groups, row(groups, "工程机械"));
        // Drains the intents already started, such as the permission request, so the next one
        // checked is the one the touch starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission request
        }
        touch(device(groups, "SGJ-021"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The started intent carries the touched device as its SingalTarget extra.
        assertTrue(opened != null && "SGJ-021".equals(((TargetInfoListBean) opened.getSerializableExtra("SingalTarget")).getTargetId()));

        ((EditText) main.findViewById(R.id.etSearch_equipment)).setText("HGJ-001");
        // Searching by id hides the other devices of the group; clearing the search shows them
        // again.
        await(() -> !visibleTexts(groups).contains("HGJ-002"));
        assertTrue(visibleTexts(groups).contains("HGJ-001"));
        main.findViewById(R.id.clear_iv).performClick();
        row(groups, "HGJ-002");

        // Starring a group marks only that group as favourite on the server, and the map tab's
        // title then names it.
        click(row(groups, "田间作业"), R.id.iv_start);
        await(() -> "关注成功".equals(lastToast()));
        assertTrue(fav("田间作业"));
        assertFalse(fav("烘干机组"));
        TextView mapTitle = (TextView) main.findViewById(R.id.tv_abnormal_count);
        await(() -> mapTitle.getText().toString().startsWith("[田间作业"));

        // The map icon of a group switches the map title to that group and moves the pager to its
        // first page.
        click(row(groups, "工程机械"), R.id.iv_map);
        await(() -> mapTitle.getText().toString().startsWith("[工程机械"));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.noPaging_vPager)).getCurrentItem());

        main.findViewById(R.id.equipment_rb).performClick();
        tapDevice(groups, "HGJ-002");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HGJ-002", ((TargetInfoListBean) detail.getSerializableExtra("SingalTarget")).getTargetId());
        // The track's latitude must equal the converted raw latitude to within 1e-9.
        assertEquals(ConstantUtils.getConverter(new LatLng(31.8874, 117.156)).latitude, // as on the map tab
                ((TargetInfoListBean) detail.getSerializableExtra("SingalTarget")).getTrkListBean().getLat(), 1e-9);
    }

    private static void addGroup(Activity control, String name) {
        // Tv_right opens the name dialog; the name is typed into it and confirmed.
        click(control.getWindow().getDecorView(), R.id.Tv_right);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
    }

    @Test
    public void controlGroupRefusesBlankOrEmojiNamesAddsDeletesAndReorders() throws Exception {
        openEquipmentTab();
        main.findViewById(R.id.tvControl_group).performClick();
        Activity control = follow(main);
        ViewGroup rows = (ViewGroup) control.findViewById(R.id.recycler_ControlGroup);
        // Each group row shows its name and the drag hint, in the server's order.
        assertEquals("烘干机组 | 长按拖动 | 田间作业 | 长按拖动 | 工程机械 | 长按拖动 | 维修关注 | 长按拖动 |", visibleTexts(rows));

        addGroup(control, "   ");
        assertEquals("组名不能为空", lastToast());
        addGroup(control, "收割\uD83D\uDE9C");
        assertEquals("暂不支持表情,请重新添加！", lastToast());
        // Two seconds later the server still has four groups, so neither refused name was sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, server.groups.size());

        addGroup(control, "播种机组");
        await(() -> "添加成功".equals(lastToast()));
        // A new group starts with no members.
        assertTrue(members("播种机组").isEmpty());
        row(rows, "播种机组");
        // Pending replies are let in before the next step.
        settle();

        click(row(rows, "工程机械"), R.id.iv_deleteItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_txt).performClick();
        // The group must be gone from both the server and this screen.
        await(() -> members("工程机械") == null && !visibleTexts(rows).contains("工程机械"));
        // The main screen's list picks up both the added and the deleted group.
        row(groups, "播种机组");
        assertFalse(visibleTexts(groups).contains("工程机械"));
        settle(); // a later reply of the refresh would put the groups back in the server's order

        View first = rows.getChildAt(0);
        // Dragging the first row down by one and a half row heights drops it past the second row,
        // so the first two groups swap.
        drag(rows, first, first.getHeight() * 3 / 2);
        await(() -> visibleTexts(rows).startsWith("田间作业 | 长按拖动 | 烘干机组"));

        // a dialog closed by back does not outlive its screen: the screen opened next shows its own
        click(row(rows, "播种机组"), R.id.iv_deleteItem);
        // Back closes the delete dialog without confirming; Ig_left then leaves the control
        // screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        click(control.getWindow().getDecorView(), R.id.Ig_left);
        main.findViewById(R.id.tvControl_group).performClick();
        Activity again = follow(main);
        click(row((ViewGroup) again.findViewById(R.id.recycler_ControlGroup), "播种机组"), R.id.iv_deleteItem);
        // The new dialog's base context must be the newly built screen.
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Long-presses a row, then drags it down by dy and lets go. */
    private static void drag(View list, View child, int dy) {
        // The press starts at the row's centre, and the one-second wait after it is longer than
        // the usual long-press timeout, so the list sees a long press.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves of dy/10 each, 20 ms apart; for a dy of 150 px the finger passes 15, 30, ...,
        // 150 px below the start.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Long-presses a device of a group: the screen to select devices, with that group open. */
    private AbsListView selectEquipment(String groupName, String targetId) throws Exception {
        // The group is opened in the tab so that its device cell exists to be long-pressed.
        tap(groups, row(groups, groupName));
        assertTrue(device(groups, targetId).performLongClick());
        // The long press starts the select screen, which is built here and then has the same group
        // opened.
        AbsListView select = (AbsListView) follow(main).findViewById(R.id.expList_selectEquipment);
        tap(select, row(select, groupName));
        return select;
    }

    @Test
    public void selectedDevicesAndWholeGroupsAreRemovedFromTheirGroups() throws Exception {
        openEquipmentTab();
        AbsListView select = selectEquipment("工程机械", "WJJ-006");
        // The map icon in the group's row of the select screen picks the whole group.
        click(row(select, "工程机械"), R.id.iv_map);
        tap(select, row(select, "田间作业"));
        tapDevice(select, "SGJ-021");
        // Deleting removes the whole of 工程机械 and only SGJ-021 from 田间作业, then closes the select
        // screen.
        click(select.getRootView(), R.id.deleteImageView);
        await(() -> "删除成功".equals(lastToast()));
        assertTrue(((Activity) select.getContext()).isFinishing());
        assertTrue(members("工程机械").isEmpty());
        assertEquals(Arrays.asList("TLJ-011", "CYJ-031"), members("田间作业"));
        // The main list then shows the emptied group with zero devices.
        row(groups, "工程机械 | 0台");
    }

    /** Goes on from the selection to the groups offered as destination. */
    private ViewGroup destinations(AbsListView select) throws Exception {
        // Tv_right on the select screen goes on to the destination screen, which follow builds.
        click(select.getRootView(), R.id.Tv_right);
        return (ViewGroup) follow((Activity) select.getContext()).findViewById(R.id.recycler_ControlGroup);
    }

    /** Confirms the chosen destination and picks copy or move in the popup. */
    private static void confirm(ViewGroup destinations, int choice) {
        click(destinations.getRootView(), R.id.Tv_right);
        // The popup opened by the confirm holds the copy and move choices.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
    }

    /** Starts the server stand-in afresh from its seed with one target's id changed. */
    private void renameTarget(String id, String newId) throws Exception {
        // The seed is copied to a temporary file with every occurrence of the id replaced, so the
        // seed file itself is left unchanged.
        Path seed = Files.createTempFile("seed", ".json");
        seed.toFile().deleteOnExit();
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace(id, newId).getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The property is cleared again right after startServer, which also repoints the proxy
        // port at the new server.
        System.setProperty("stub.seed", seed.toString());
        startServer();
        System.clearProperty("stub.seed");
    }

    @Test
    public void selectGroupOffersOnlyOtherGroupsAndMoveTakesDevicesOut() throws Exception {
        // With this rename, one group holds J-002 next to HGJ-002, so the later member list shows
        // that the two ids are kept apart.
        renameTarget("WJJ-006", "J-002"); // the end of the moved HGJ-002's id
        openEquipmentTab();
        AbsListView select = selectEquipment("烘干机组", "HGJ-002");
        tapDevice(select, "HGJ-002");
        ViewGroup destinations = destinations(select);
        row(destinations, "工程机械");
        // The source group is not offered as a destination.
        assertEquals("田间作业 | 工程机械 |", visibleTexts(destinations));
        click(row(destinations, "工程机械"), R.id.iv_select);
        confirm(destinations, R.id.tv_moveto);
        // After the move the source keeps only HGJ-001, and the destination lists its old member
        // first, then HGJ-002.
        await(() -> members("烘干机组").equals(Arrays.asList("HGJ-001")));
        assertEquals(Arrays.asList("J-002", "HGJ-002"), members("工程机械"));
        assertTrue(((Activity) select.getContext()).isFinishing());
        row(groups, "烘干机组 | 1台");
    }

    @Test
    public void copyAfterAFailedMoveKeepsDevicesInTheirGroup() throws Exception {
        openEquipmentTab();
        AbsListView select = selectEquipment("烘干机组", "HGJ-002");
        tapDevice(select, "HGJ-002");
        ViewGroup destinations = destinations(select);
        click(row(destinations, "工程机械"), R.id.iv_select);
        String port = System.getProperty("http.proxyPort");
        // The real port is saved first and restored once the move has failed.
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        confirm(destinations, R.id.tv_moveto);
        await(() -> "添加失败".equals(lastToast()));
        System.setProperty("http.proxyPort", port);
        confirm(destinations, R.id.tv_copyto);
        await(() -> members("工程机械").contains("HGJ-002"));
        // settle lets every reply arrive before the source group is checked for both of its
        // devices.
        settle();
        assertEquals(Arrays.asList("HGJ-001", "HGJ-002"), members("烘干机组"));
    }

    @Test
    public void copyKeepsDevicesInTheirGroupsAndAllDevicesCannotBeMoved() throws Exception {
        openEquipmentTab();
        AbsListView select = selectEquipment("烘干机组", "HGJ-001");
        tapDevice(select, "HGJ-001");
        // The second device comes from the 所有设备 group, which makes the move refused.
        tap(select, row(select, "所有设备"));
        tapDevice(select, "WJJ-006");
        ViewGroup destinations = destinations(select);
        row(destinations, "维修关注");
        assertEquals("田间作业 | 维修关注 |", visibleTexts(destinations));
        click(row(destinations, "维修关注"), R.id.iv_select);

        confirm(destinations, R.id.tv_moveto);
        assertEquals("报警设备和所有设备不能移动", lastToast());
        // Two seconds later 维修关注 still has only its own two members, so nothing was moved.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("HGJ-002", "SGJ-021"), members("维修关注"));

        confirm(destinations, R.id.tv_copyto);
        await(() -> members("维修关注").size() == 4);
        // Copied devices are appended after the existing members, and both source groups keep
        // theirs.
        assertEquals(Arrays.asList("HGJ-002", "SGJ-021", "WJJ-006", "HGJ-001"), members("维修关注"));
        assertEquals(Arrays.asList("HGJ-001", "HGJ-002"), members("烘干机组"));
        assertEquals(Arrays.asList("WJJ-006"), members("工程机械"));
    }
}
