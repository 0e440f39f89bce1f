/*
 * Drives the launcher's global map screen with Robolectric against a backend built from JSON, then
 * checks what the screen started, showed and stored. Before each test a location fix is fed in
 * through a system property. Each test then opens IndexActivity (or MapSelfActivity), waits for
 * the bubble markers, and works the markers, search, marquee, notify cloud, drawer and publish
 * row. Markers are read straight from the map's overlays and matched to bubbles by the id kept in
 * their extra info. The backend and controller fields are shared with the teardown, so every test
 * must assign both, and a test that replaces the backend must leave the field on the current one.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.zenvolio.Robo;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.activity.MediaPickerActivity;
import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.map.activity.MapDialogActivity;
import com.zenvolio.app.module.map.activity.MapSelfActivity;
import com.zenvolio.app.notify.activity.NotifyCenterActivity;
import com.zenvolio.app.view.common.CloudDrawable;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.feed.activity.FeedPublishActivity;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalMapFragmentTest {

    /**
     * A fragment rather than a full object: open wraps it in braces with any extra keys. Two
     * bubbles lie near the fix and a third, "far", lies well away from it and is expected to stay
     * off the map. b1 (dtype 12, did "7") is expected to open the live list with id 7. b2 carries
     * a region action with reginId "r1" and a tag that the drawer's tag filter can match.
     */
    private static final String BUBBLES = "\"bubbles\":[{\"id\":\"b1\",\"did\":\"7\",\"dtype\":12,\"location\":{\"lat\":22.5240,\"lon\":113.9545},"
            + "\"num\":0,\"address\":\"营地\",\"action\":{\"aid\":100}},{\"id\":\"b2\",\"dtype\":1,\"location\":{\"lat\":22.5225,\"lon\":113.9552},"
            + "\"num\":5,\"address\":\"南山\",\"action\":{\"aid\":101,\"p\":{\"reginId\":\"r1\"}},\"tags\":[\"露营\"]},"
            + "{\"id\":\"far\",\"dtype\":1,\"location\":{\"lat\":30.2,\"lon\":120.1}}]";
    /**
     * Some tests stop this backend and assign a new one mid-test; stop() only stops whatever the
     * field holds when the test ends.
     */
    private Backend backend;
    /**
     * Assigned by open or directly by the self-mode test; stop() destroys it unconditionally, so a
     * test that never assigns it fails in teardown with a NullPointerException.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void locate() {
        // The value holds latitude, longitude, a third number and an address. The first test
        // expects the map centred on this latitude and the address view to show the part of this
        // address after the province.
        System.setProperty("baidu.location", "22.5295,113.9605,30,广东省深圳市南山区滨海大道");
    }

    @After
    public void stop() {
        // Cleared before destroy and stop so the property cannot leak into later tests even if
        // either of those calls throws.
        System.clearProperty("baidu.location");
        controller.destroy();
        backend.stop();
    }

    /**
     * more is either "" or a fragment that begins with a comma and adds further top-level keys
     * after the bubbles. The wait for two markers matches the two bubbles near the fix, so tests
     * start only once the first load has been drawn.
     */
    private void open(String more) throws Exception {
        backend = Robo.backend("{" + BUBBLES + more + "}");
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        Robo.waitFor(() -> markers().size() >= 2);
    }

    private TextureMapView mapView() {
        return (TextureMapView) activity.findViewById(R.id.mapView);
    }

    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        // Every overlay is cast to Marker, so this helper requires that the map holds nothing but
        // markers; any other overlay type would throw ClassCastException here.
        for (Overlay overlay : mapView().getMap().getOverlays()) {
            markers.add((Marker) overlay);
        }
        return markers;
    }

    private Marker marker(String id) {
        for (Marker marker : markers()) {
            // The Bubble is kept under the key "marker". When no marker carries the id the loop
            // falls through and returns null, which the "far" assertion relies on.
            if (((Bubble) marker.getExtraInfo().get("marker")).getStringID().equals(id)) {
                return marker;
            }
        }
        return null;
    }

    /** Taps the map at the top of the marker's icon. */
    private void tap(Marker marker) {
        // Converts the marker's geographic position into screen pixels on the current projection.
        Point at = mapView().getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no DOWN before it. The y moves up from the projected
        // point by the full bitmap height, then 4 px back down so the tap lands just inside the
        // icon. For a point at y=500 and a 60 px bitmap, the tap lands at y=444.
        mapView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x,
                at.y - marker.getIcon().getBitmap().getHeight() + 4, 0));
    }

    /**
     * getLocationOnScreen fills x into index 0 and y into index 1, so this returns the view's top
     * edge in screen coordinates.
     */
    private int screenTop(int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFixCentresTheMapWhoseNearbyBubblesAndBannersShow() throws Exception {
        // The banner's action carries rid 9; clicking adv1 is expected to pass it to the profile
        // screen as the long extra "rid".
        open(",\"banners\":[{\"littleImg\":\"\",\"action\":{\"aid\":1,\"p\":{\"rid\":9}}}]");
        // The map's target latitude must equal the fix latitude from the property, to within 1e-9.
        assertEquals(22.5295, mapView().getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(2, markers().size());
        // Only the two nearby bubbles become markers; the distant one is filtered out.
        assertNull(marker("far"));
        Robo.waitFor(() -> text(R.id.address_tv).equals("深圳市南山区滨海大道"));
        activity.findViewById(R.id.adv1).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(9, profile.getLongExtra("rid", 0));

        // With the backend stopped, the next load fails and switchMap4 is expected to appear. Once
        // a new backend is up, clicking it again is expected to reload and hide it.
        backend.stop();
        activity.findViewById(R.id.switchMap4).performClick();
        Robo.waitFor(() -> activity.findViewById(R.id.switchMap4).getVisibility() == View.VISIBLE);
        // The new backend goes into the field so that stop() tears this one down.
        backend = Robo.backend("{" + BUBBLES + "}");
        activity.findViewById(R.id.switchMap4).performClick();
        Robo.waitFor(() -> activity.findViewById(R.id.switchMap4).getVisibility() == View.GONE);
    }

    @Test
    public void aMarkerTapOpensTheRegionOrTheBubblesScreen() throws Exception {
        open("");
        // b2's region action is expected to open MapDialogActivity for result, with the region id
        // as "id" and the bubble's address as the title.
        tap(marker("b2"));
        ShadowActivity.IntentForResult region = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapDialogActivity.class.getName(), region.intent.getComponent().getClassName());
        assertEquals("r1", region.intent.getStringExtra("id"));
        assertEquals("南山", region.intent.getStringExtra("extra_title"));
        // b1 has dtype 12, so it is expected to open the live list with a plain start, and its
        // string did "7" arrives parsed as the long id 7.
        tap(marker("b1"));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentListActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(7, live.getLongExtra("id", 0));
    }

    @Test
    public void suggestionsMoveTheMapAndTheDeleteIconClearsTheField() throws Exception {
        open("");
        EditText search = (EditText) activity.findViewById(R.id.searchEt);
        // The typed query is expected to produce exactly one suggestion. Picking it clears the
        // field, moves the map to latitude 22.5816 and updates the address text.
        search.setText("梧桐");
        ListView list = (ListView) activity.findViewById(R.id.searchList);
        Robo.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("", search.getText().toString());
        Robo.waitFor(() -> Math.abs(mapView().getMap().getMapStatus().target.latitude - 22.5816) < 1e-9);
        Robo.waitFor(() -> text(R.id.address_tv).equals("深圳市罗湖区梧桐山"));
        // A second entry gives the delete icon something to clear.
        search.setText("西");
        activity.findViewById(R.id.delEdit).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theMarqueeOpensATappedEntryAndFetchesMoreWhenFew() throws Exception {
        // The recommend's data is JSON inside a string whose "p" is again JSON inside a string,
        // hence the three levels of escaping. Once both levels are parsed, p holds dtype 12 and
        // did "3", so a tap is expected to start a screen with id 3.
        open(",\"recomends\":[{\"type\":4,\"name\":\"周末露营\",\"weight\":9,"
                + "\"data\":\"{\\\"aid\\\":100,\\\"p\\\":\\\"{\\\\\\\"dtype\\\\\\\":12,\\\\\\\"did\\\\\\\":\\\\\\\"3\\\\\\\"}\\\"}\"}]");
        ViewGroup marquee = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.marqueeView)).getChildAt(0);
        Robo.waitFor(() -> marquee.getChildCount() == 1);
        // The name is changed in the backend just before the tap. The later wait for the new name
        // therefore proves that the marquee fetched its entries again after the tap, since it held
        // only one.
        backend.list("recomends").get(0).getAsJsonObject().addProperty("name", "秋季露营");
        marquee.getChildAt(0).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getLongExtra("id", 0));
        Robo.waitFor(() -> marquee.getChildCount() == 1
                && ((TextView) marquee.getChildAt(0).findViewById(R.id.tv)).getText().toString().equals("秋季露营"));
    }

    @Test
    public void theNotifyCloudCountsTheRolesUnreadAndOpensTheCentre() throws Exception {
        // Saves 100 unread notifications for role 0 (times 0 to 99), one more than the cloud can
        // show as a number, so its label caps at "99+".
        for (int i = 0; i < 100; i++) {
            NotifyCenterHandler.getInstance().save(new DbNotifyBean(0, "n" + i, i, false));
        }
        open("");
        ImageView cloud = (ImageView) activity.findViewById(R.id.tvNotifyNumber);
        assertEquals("99+", ((CloudDrawable) cloud.getDrawable()).getUnRead());
        // After markRead(0) and one new unread notice, the expected count is "1", so only the
        // newly saved notice may remain unread.
        NotifyCenterHandler.getInstance().markRead(0);
        NotifyCenterHandler.getInstance().save(new DbNotifyBean(0, "new", 200, false));
        // Runs the main looper's pending work so that the database change reaches the cloud
        // drawable before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((CloudDrawable) cloud.getDrawable()).getUnRead());
        cloud.performClick();
        // Advances the main looper clock by 400 ms so that work posted with a delay up to that
        // time runs before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, cloud.getVisibility());
        Intent centre = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NotifyCenterActivity.class.getName(), centre.getComponent().getClassName());
        // Building the notify centre from the captured intent is expected to mark all of role 0's
        // notices read.
        Robolectric.buildActivity(NotifyCenterActivity.class, centre).setup();
        assertEquals(0, NotifyCenterHandler.getInstance().getUnReadCount(0));
    }

    @Test
    public void aPublishedFeedShowsAsALocalMarkerAndAFailedSendOffersAResend() throws Exception {
        // Publishing needs a saved account; its single role has id 0, the role the stored feeds
        // and notices use.
        BaseApplication.saveAccount("token", 7, Collections.singletonList(
                MyGsonUtils.fromJson("{\"id\":0,\"interestId\":3030}", UserRole.class)));
        open("");
        activity.findViewById(R.id.share).performClick();
        // Share switches to publish mode: search hidden, location pointer shown and every marker
        // removed from the map.
        assertEquals(View.GONE, activity.findViewById(R.id.searchRl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_show_v).getVisibility());
        assertTrue(markers().isEmpty());
        activity.findViewById(R.id.tvChoosePhoto).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Returning one image path is expected to lead straight on to FeedPublishActivity. Its
        // "lat" extra is checked against 22.5235 with 0.001 tolerance, which is 0.006 away from
        // the fix latitude.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_multiple_images_path", new String[]{"/sdcard/a.png"}));
        ShadowActivity.IntentForResult publish = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FeedPublishActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(22.5235, publish.intent.getDoubleExtra("lat", 0), 0.001);
        // The backend is stopped before saving, so the send fails. The feed is still expected to
        // show as one local marker, and a dialog is expected to appear offering a resend.
        backend.stop();
        FeedPublishActivity publisher = Robolectric.buildActivity(FeedPublishActivity.class, publish.intent).setup().get();
        publisher.findViewById(R.id.save).performClick();
        shadowOf(activity).receiveResult(publish.intent, Activity.RESULT_OK, shadowOf(publisher).getResultIntent());
        assertEquals(1, markers().size());
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tvVoice).performClick();
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LiveCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        // An empty but running backend lets the live creation succeed; its result is expected to
        // add a second marker.
        backend = Robo.backend("{}");
        LiveCreateActivity creator = Robolectric.buildActivity(LiveCreateActivity.class, create.intent).setup().get();
        creator.findViewById(R.id.save).performClick();
        Robo.waitFor(creator::isFinishing);
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(creator).getResultIntent());
        assertEquals(2, markers().size());
    }

    @Test
    public void theDrawerLoadsItsSectionsAndAppliesTheChosenFilter() throws Exception {
        // Six type-1 entries (two with filter data, four padding entries a to d) and one type-2
        // entry feed the drawer opened with "1,2". The first load is expected to list 8 items.
        // After the header's changeData click, 4 items are expected, with the weight-2 filter at
        // position 1.
        open(",\"recomends\":[{\"type\":1,\"name\":\"只看露营\",\"weight\":9,\"data\":\"{\\\"tags\\\":\\\"露营\\\"}\"},"
                + "{\"type\":1,\"name\":\"只看直播\",\"weight\":2,\"data\":\"{\\\"type\\\":12}\"},"
                + "{\"type\":1,\"name\":\"a\",\"weight\":8},{\"type\":1,\"name\":\"b\",\"weight\":7},{\"type\":1,\"name\":\"c\",\"weight\":6},"
                + "{\"type\":1,\"name\":\"d\",\"weight\":5},"
                + "{\"type\":2,\"name\":\"最新\",\"weight\":5}]");
        ((IndexActivity) activity).showRightDrwwer("1,2");
        Robo.waitFor(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 8);
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = menu.getAdapter();
        // Holders are created and bound by hand so that any position can be read without relying
        // on the RecyclerView having laid it out; position 0 is the section header.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(menu, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("筛选", ((TextView) header.itemView.findViewById(R.id.titleTv)).getText().toString());
        header.itemView.findViewById(R.id.changeData).performClick();
        Robo.waitFor(() -> adapter.getItemCount() == 4);
        RecyclerView.ViewHolder next = adapter.onCreateViewHolder(menu, adapter.getItemViewType(1));
        adapter.onBindViewHolder(next, 1);
        assertEquals("只看直播", ((TextView) next.itemView.findViewById(R.id.filterContent)).getText().toString());
        // Choosing the type-12 filter is expected to close the end drawer, show switchMap3 and
        // leave only b1, the one bubble with dtype 12. Clicking switchMap3 clears the filter and
        // brings both markers back.
        next.itemView.performClick();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(android.view.Gravity.END));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switchMap3).getVisibility());
        Robo.waitFor(() -> markers().size() == 1 && marker("b1") != null);
        activity.findViewById(R.id.switchMap3).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.switchMap3).getVisibility());
        Robo.waitFor(() -> markers().size() == 2);
    }

    @Test
    public void selfModeShowsTheRolesBubblesAndMovesToItsSavedView() throws Exception {
        // The replace adds rid 9 to b1 only, since it keys on b1's address. The saved view for
        // role 9 is expected to move the map to zoom 15 and leave b1 as the only marker.
        backend = Robo.backend("{" + BUBBLES.replace("\"address\":\"营地\"", "\"address\":\"营地\",\"rid\":9")
                + ",\"mapViews\":[{\"rid\":9,\"lat\":22.530,\"lng\":113.961,\"ratio\":15}]}");
        // open is not used here, so the controller field is assigned directly to keep teardown
        // working.
        controller = Robolectric.buildActivity(MapSelfActivity.class, new Intent().putExtra("role_id", 9L)).setup();
        activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.switchMap2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchRl).getVisibility());
        Robo.waitFor(() -> mapView().getMap().getMapStatus().zoom == 15f && markers().size() == 1);
        assertEquals("b1", ((Bubble) markers().get(0).getExtraInfo().get("marker")).getStringID());
    }

    @Test
    public void theMapReachesUnderTheBarAndTheMarqueeStandsAboveThePublishRowOrAtTheBottomWithTheChromeHidden() throws Exception {
        open(",\"recomends\":[{\"type\":4,\"name\":\"周末露营\",\"weight\":9}]");
        View bar = ((IndexActivity) activity).getAppBar();
        // The map's top must equal the app bar's top, so the map runs beneath the bar, while the
        // search row starts below the bar's full height.
        assertEquals(screenTop(R.id.appBar), screenTop(R.id.mapView));
        assertTrue(screenTop(R.id.searchRl) >= screenTop(R.id.appBar) + bar.getHeight());
        View root = (View) activity.findViewById(R.id.marqueeView).getParent();
        View marquee = activity.findViewById(R.id.marqueeView);
        Robo.waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        // The marquee's bottom edge must sit on bottomCovering's top. In publish mode it sits on
        // the publish view's top, with the publish view reaching the root's bottom.
        assertEquals(activity.findViewById(R.id.bottomCovering).getTop(), marquee.getBottom());
        activity.findViewById(R.id.share).performClick();
        View publish = activity.findViewById(R.id.globalMapPublishView);
        Robo.waitFor(() -> publish.getBottom() == root.getHeight() && marquee.getBottom() == publish.getTop());
        publish.findViewById(R.id.delEdit).performClick();
        Robo.waitFor(() -> marquee.getBottom() == activity.findViewById(R.id.bottomCovering).getTop());
        long now = SystemClock.uptimeMillis();
        // An UP tap on the map 100 px above the root's bottom is expected to hide the app bar and
        // bottomCovering and drop the marquee to the root's bottom.
        mapView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, root.getHeight() - 100, 0));
        Robo.waitFor(() -> bar.getVisibility() == View.GONE && activity.findViewById(R.id.bottomCovering).getVisibility() == View.GONE
                && activity.findViewById(R.id.marqueeView).getBottom() == root.getHeight());
    }

    @Test
    public void aSecondLauncherShowsTheBubblesAroundTheFix() throws Exception {
        open("");
        // A second launcher alongside the first must also load the two nearby bubbles. It is
        // destroyed here because stop() only reaches the field controller.
        org.robolectric.android.controller.ActivityController<IndexActivity> second = Robolectric.buildActivity(IndexActivity.class).setup();
        TextureMapView map = (TextureMapView) second.get().findViewById(R.id.mapView);
        Robo.waitFor(() -> map.getMap().getOverlays().size() == 2);
        second.destroy();
    }

    @Test
    public void theNotifyCloudDraggedDownMovesDown() throws Exception {
        // One unread notice makes the cloud show, so it gets a height to wait for.
        NotifyCenterHandler.getInstance().save(new DbNotifyBean(0, "n", 1, false));
        open("");
        View cloud = activity.findViewById(R.id.tvNotifyNumber);
        Robo.waitFor(() -> cloud.getHeight() > 0);
        float before = cloud.getY();
        long now = SystemClock.uptimeMillis();
        // DOWN at (10,10) then MOVE to y 400, in the cloud's own coordinates. The cloud must move
        // down, but be clamped so that its bottom lines up with switchMap2's bottom, to within 0.5
        // px.
        cloud.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cloud.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(cloud.getY() > before);
        assertEquals(activity.findViewById(R.id.switchMap2).getBottom() - cloud.getHeight(), cloud.getY(), 0.5);
    }

    @Test
    public void aLiveRecordedFromTheMapIsAMarkerAtTheFixNamedByItsRoom() throws Exception {
        BaseApplication.saveAccount("token", 7, Collections.singletonList(
                MyGsonUtils.fromJson("{\"id\":0,\"interestId\":3030}", UserRole.class)));
        open("");
        activity.findViewById(R.id.share).performClick();
        activity.findViewById(R.id.tvVideoLive).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        AliLiveRecorderActivity recorder = Robolectric.buildActivity(AliLiveRecorderActivity.class, started.intent).setup().get();
        recorder.findViewById(com.zenvolio.core.R.id.startLiveBtn).performClick();
        Intent result = shadowOf(recorder).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The live's marker is the last overlay. Its bubble's did must equal the room number from
        // the recorder's result, and its position must equal the fix to within 1e-4.
        Marker live = markers().get(markers().size() - 1);
        assertEquals(result.getStringExtra("video_live_room_number"), ((Bubble) live.getExtraInfo().get("marker")).getDid());
        assertEquals(22.5295, live.getPosition().latitude, 1e-4);
        assertEquals(113.9605, live.getPosition().longitude, 1e-4);
    }

    /** The newer failed feed has no place: it is offered without a marker. */
    @Test
    public void aResentFeedLeavesTheOtherFailedFeedOffered() throws Exception {
        // Saves two failed feeds for role 0: time 1 with a place, and time 2 with an empty place
        // string.
        for (long time = 1; time <= 2; time++) {
            MyFeed feed = new MyFeed(time, 1, "{\"text\":\"f" + time + "\"}", time == 2 ? "" : "{\"latitude\":22.52,\"longitude\":113.95}");
            feed.setSendingFailure(true);
            FeedHandler.saveFeed(feed, 0, 0);
        }
        open("");
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Finds the dialog's confirm button by its text. Clicking it resends one feed, and the
        // wait expects the backend to hold one feed while the failed feed still stored for role 0
        // is the one with time 1.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Robo.waitFor(() -> backend.list("feeds").size() == 1 && FeedHandler.getFailureFeedListByRoleId(0, 0) != null
                && FeedHandler.getFailureFeedListByRoleId(0, 0).getFeedTime() == 1);
    }
}
