/*
 * Robolectric tests drive the video player screen against a fake backend that holds three videos:
 * a free one, one costing 6.0, and a free one whose URL is a local path. open starts the activity
 * with an "id" extra and waits for the video holder view. It then passes the window's decor view
 * and an empty SurfaceView set to Start.createSurfaces. The tests check the on-screen times, the
 * controller bar, full screen, the purchase dialog with its pay result, network warnings, and that
 * the player's threads end. Tests that set the "alivc.duration" system property expect the video
 * to reach its end; stop clears the property so later tests see the default 01:00 length again.
 */
package com.zenvolio.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvolio.Robo;
import com.zenvolio.app.module.base.video.activity.ChargeVideoPlayActivity;
import com.zenvolio.app3030.R;
import com.zenvolio.app3030.wxapi.WXPayEntryActivity;
import com.zenvolio.core.util.LocalBroadcastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeVideoPlayTest {

    private Backend backend;
    private ActivityController<ChargeVideoPlayActivity> controller;
    private ChargeVideoPlayActivity activity;

    @Before
    public void start() throws Exception {
        // Video 1 is free and remote, video 2 costs 6.0 and must be bought, and video 3 points at
        // a file path the tests expect to fail to load.
        backend = Robo.backend("{\"videos\":[{\"id\":1,\"title\":\"露营入门\",\"url\":\"http://v/1.mp4\",\"cost\":0},"
                + "{\"id\":2,\"title\":\"高山徒步\",\"url\":\"http://v/2.mp4\",\"cost\":6.0},"
                + "{\"id\":3,\"title\":\"夜营\",\"url\":\"/sdcard/none.mp4\",\"cost\":0}]}");
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("alivc.duration");
    }

    private void open(long id) throws Exception {
        // The controller is kept so tests can pause, resume, stop and destroy the same activity
        // later.
        controller = Robolectric.buildActivity(ChargeVideoPlayActivity.class, new Intent().putExtra("id", id)).setup();
        activity = controller.get();
        Robo.waitFor(() -> activity.findViewById(R.id.video_holder_view) != null);
        Start.createSurfaces(activity.getWindow().getDecorView(), new HashSet<SurfaceView>());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView dialogButton(String text) {
        // Every dialog shown so far is scanned, and only a match in one that is still showing
        // counts. FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring
        // case, so part of a label is enough. It returns null when no showing dialog has the text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> views = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !views.isEmpty()) {
                return (TextView) views.get(0);
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        // The event is sent at (5, 5) with no meta state, and its down time and event time are
        // both now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void aFreeVideoPlaysPausesAndSeeksWithItsTimesTicking() throws Exception {
        open(1);
        // Times are zero-padded "mm:ss" strings, so string comparison orders them the same way as
        // the durations they show.
        Robo.waitFor(() -> text(R.id.video_time).equals("01:00") && !text(R.id.watch_time).equals("00:00"));
        activity.findViewById(R.id.pause).performClick();
        // The wait is over a second, so an unpaused clock would have changed by the time it is
        // read again.
        Thread.sleep(1100);
        Robo.waitFor(() -> true);
        String paused = text(R.id.watch_time);
        Thread.sleep(1100);
        Robo.waitFor(() -> true);
        assertEquals(paused, text(R.id.watch_time));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb);
        seekBar.setProgress(30000);
        // setProgress alone does not seek; the test calls the listener's stop-tracking callback as
        // a drag would end, with the progress in milliseconds, so 30000 is 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        activity.findViewById(R.id.pause).performClick();
        // The second pause tap resumes playback, and the clock is expected from 00:30 up to, but
        // not including, 00:33.
        Robo.waitFor(() -> text(R.id.watch_time).compareTo("00:30") >= 0 && text(R.id.watch_time).compareTo("00:33") < 0);
    }

    @Test
    public void theControllerTogglesAndHidesAfter4sAndFullScreenHidesTheRest() throws Exception {
        open(1);
        View holder = activity.findViewById(R.id.video_holder_Rl);
        View controllerBar = activity.findViewById(R.id.video_controller);
        touch(holder, MotionEvent.ACTION_DOWN);
        // The controller bar and back icon are showing after open, so the first touch hides them
        // and the second brings the bar back.
        assertEquals(View.GONE, controllerBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.backIv).getVisibility());
        touch(holder, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, controllerBar.getVisibility());
        touch(holder, MotionEvent.ACTION_UP);
        // Lifting the finger starts a 4 second hide timer: at 3.9 s the bar still shows, and 0.2 s
        // later it is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3900));
        assertEquals(View.VISIBLE, controllerBar.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.GONE, controllerBar.getVisibility());
        activity.findViewById(R.id.change_screen).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holder.getLayoutParams().height);
        assertEquals(View.GONE, activity.findViewById(R.id.videoInfoTv).getVisibility());
        activity.findViewById(R.id.change_screen).performClick();
        // Leaving full screen sets the holder height to three quarters of the screen width, for
        // example 810 pixels on a 1080 pixel wide display.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75), holder.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoInfoTv).getVisibility());
    }

    @Test
    public void theEndSaysSoAndTheButtonPlaysAgain() throws Exception {
        // The tests expect a 2000 duration to reach the end quickly instead of after the default
        // minute.
        System.setProperty("alivc.duration", "2000");
        open(1);
        Robo.waitFor(() -> activity.findViewById(R.id.video_complete_tv).getVisibility() == View.VISIBLE);
        assertEquals("视频已结束", text(R.id.video_complete_tv));
        // After the end, the pause button plays again and the end label hides.
        activity.findViewById(R.id.pause).performClick();
        Robo.waitFor(() -> activity.findViewById(R.id.video_complete_tv).getVisibility() == View.GONE);
    }

    @Test
    public void aPaidVideoAsksToBuyAndPlaysOnlyOnceWeChatReportsItPaid() throws Exception {
        open(2);
        assertNotNull(dialogButton("观看视频需要6.0元"));
        dialogButton("购买视频").performClick();
        Robo.waitFor(() -> backend.list("orders").size() == 1 && !Robo.progressShowing());
        JsonObject order = backend.list("orders").get(0).getAsJsonObject();
        // Buying creates one order of type 18 whose keys field is the video id as a string.
        assertEquals(18, order.get("orderType").getAsInt());
        assertEquals("2", order.get("keys").getAsString());
        // Resuming while the order is still unpaid ends with the payment failure toast.
        controller.pause().resume();
        Robo.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        PayResp failed = new PayResp();
        failed.errCode = -2;
        // A cancelled pay response (errCode -2) leaves the buy dialog up.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(failed);
        assertNotNull(dialogButton("购买视频"));

        final boolean[] unlocked = {false};
        // The receiver only records that the lock change broadcast arrived, so the test can wait
        // for it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                unlocked[0] = true;
            }
        }, new android.content.IntentFilter(LocalBroadcastUtils.ACTION_VIDEO_LOCK_CHANGED));
        order.addProperty("paid", true);
        PayResp paid = new PayResp();
        // This response's errCode is never set by the test; it is expected to give the success
        // toast, the broadcast, and then playback of the bought video.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Robo.waitFor(() -> unlocked[0]);
        Robo.waitFor(() -> text(R.id.video_time).equals("01:00"));
        assertEquals("高山徒步", text(R.id.videoInfoTv));
    }

    @Test
    public void aMissingFileSaysSoAndTheButtonTriesAgain() throws Exception {
        open(3);
        // A missing file shows the load failure toast and leaves no progress indicator up.
        Robo.waitFor(() -> "视频加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Robo.progressShowing());
        activity.findViewById(R.id.pause).performClick();
        // The pause button retries the load, which fails again and shows a second toast.
        Robo.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    /** A replay starts a second position timer and a resume while playing sends the worker waiting for the end. */
    @Test
    public void leavingEndsThePlayersThreadsAfterAReplayAndAResume() throws Exception {
        System.setProperty("alivc.duration", "2000");
        // Threads alive before the test are left out, so only threads the player started are
        // checked.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(1);
        Robo.waitFor(() -> activity.findViewById(R.id.video_complete_tv).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.pause).performClick();
        Robo.waitFor(() -> activity.findViewById(R.id.video_complete_tv).getVisibility() == View.GONE);
        controller.pause().resume();
        Thread.sleep(200);
        controller.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number by default. Each new thread
            // named that way or "Event" gets 2 s to end after destroy.
            if (!before.contains(thread) && (thread.getName().equals("Event") || thread.getName().startsWith("Timer-"))) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void quittingThePurchaseClosesTheScreen() throws Exception {
        open(2);
        dialogButton("退出").performClick();
        // The exit button in the purchase dialog closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileDataWarnsAndLeavingPausesUntilComingBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        // Mobile data is made the active network before open, so the warning toast is already up
        // once setup returns.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        open(1);
        assertEquals(activity.getString(R.string.network_is_not_wifi), ShadowToast.getTextOfLatestToast());
        Robo.waitFor(() -> !text(R.id.watch_time).equals("00:00"));
        controller.pause();
        String left = text(R.id.watch_time);
        // The wait is over two seconds, so the clock would have moved if pausing the activity did
        // not pause playback.
        Thread.sleep(2100);
        Robo.waitFor(() -> true);
        assertEquals(left, text(R.id.watch_time));
        controller.resume();
        Robo.waitFor(() -> !text(R.id.watch_time).equals(left));
        assertFalse(activity.isFinishing());
        // The free video never shows the buy dialog, even after a pause and resume.
        assertNull(dialogButton("购买视频"));
    }
}
