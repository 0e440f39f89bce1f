/*
 * Drives the live content screen with Robolectric against a backend holding three lives, a list of
 * live items and any extra keys. Each test opens LiveContentListActivity for one live id, then
 * works its publish bar, page arrows, comments, recommends, favourite, settings and reward popups.
 * It checks both the RecyclerView's rows and what the backend recorded. Helpers bind adapter rows
 * by hand to read their text, click popup entries by their visible text, and answer activities
 * started for result. The backend and controller fields are replaced per test and released by
 * stop(), so a test that reopens must release the old pair itself.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvolio.Robo;
import com.zenvolio.app.activity.MediaPickerActivity;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app3030.R;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveContentListActivityTest {

    /** Live 1 is the visitor's (role 0), live 2 has the visitor as an anchor, live 3 is another role's. */
    private static final String LIVES = "\"lives\":[{\"id\":1,\"rid\":0,\"title\":\"露营\",\"type\":1,\"comments\":2},"
            + "{\"id\":2,\"rid\":9,\"title\":\"徒步\",\"type\":2,\"anchors\":\"[{\\\"rid\\\":0,\\\"img\\\":\\\"\\\"},{\\\"rid\\\":9,\\\"img\\\":\\\"\\\"}]\"},"
            + "{\"id\":3,\"rid\":9,\"title\":\"老周\",\"type\":1}]";
    private Backend backend;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;

    @After
    public void stop() {
        controller.destroy();
        backend.stop();
    }

    /** The backend with the lives, items (live, sender, time) and more, then the live's screen with its first items. */
    private void open(long id, String items, String more) throws Exception {
        // items is placed inside the liveItems array as given, and more must be "" or a fragment
        // starting with a comma.
        backend = Robo.backend("{" + LIVES + ",\"liveItems\":[" + items + "]" + more + "}");
        start(id);
        // && binds tighter than ||, so this waits until either the adapter exists while the
        // backend holds no items, or rows have appeared. With no items it returns as soon as the
        // adapter is attached; otherwise it returns once the first page shows.
        Robo.waitFor(() -> list().getAdapter() != null && backend.list("liveItems").size() == 0 || rows() > 0);
    }

    private void start(long id) {
        controller = Robolectric.buildActivity(LiveContentListActivity.class, LiveContentListActivity.newIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), id)).setup();
        activity = controller.get();
    }

    /**
     * Builds count text items (type 1) with texts t1 to tcount. createTime is 1000*i plus the
     * sender id, so each sender's items stay in index order and times never collide across
     * senders. For example, i=2 and sender 9 give 2009.
     */
    private static String items(long liveId, int count, long sender) {
        StringBuilder json = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"liveId\":").append(liveId).append(",\"senderId\":").append(sender)
                    .append(",\"type\":1,\"content\":\"{\\\"text\\\":\\\"t").append(i).append("\\\"}\",\"createTime\":")
                    .append(1000L * i + sender).append("}");
        }
        return json.toString();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private int rows() {
        // Returns 0 while no adapter is attached, so waits can poll this before the list is set
        // up.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    /** The text of the item at the position as the list's adapter shows it. */
    private String itemText(int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        // Always creates a view type 0 holder, so the text is read through that layout whatever
        // the row's own type is.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvContent)).getText().toString();
    }

    private static void clickPopupEntry(String text) {
        // Takes the application's most recent popup. Clicking the first view with matching text
        // throws IndexOutOfBoundsException if no view has that text.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void returnResult(Class<?> expected, Intent data) {
        // Asserts which activity was started for result before answering it with RESULT_OK and the
        // given data.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private JsonObject lastItem() {
        // The item most recently stored by the backend, which the publish tests inspect for type
        // and content.
        return backend.list("liveItems").get(backend.list("liveItems").size() - 1).getAsJsonObject();
    }

    @Test
    public void theOwnerSeesThePublishBarAndTheSettingsIcon() throws Exception {
        // The visitor is role 0 and live 1 belongs to role 0, so the publish bar (more_view) and
        // the settings icon (rightIcon2) are expected to show.
        open(1, items(1, 3, 0), "");
        assertEquals("露营", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(3, rows());
        assertEquals("t1", itemText(0));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightIcon2).getVisibility());
    }

    @Test
    public void aViewerCommentsAndAnAnchorPublishesAndFiltersByAnchor() throws Exception {
        // Live 3 belongs to role 9, so a visitor sees neither the publish bar nor the settings
        // icon.
        open(3, items(3, 1, 9), "");
        assertEquals(View.GONE, activity.findViewById(R.id.more_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rightIcon2).getVisibility());
        // The first pair is released by hand because open overwrites both fields and stop() would
        // only reach the second pair.
        controller.destroy();
        backend.stop();

        // Three items come from role 0 and two from role 9. Of the anchor bar's three children,
        // child 2 is expected to narrow the list to role 9's two items, and child 0 to bring back
        // all five.
        open(2, items(2, 3, 0) + "," + items(2, 2, 9), "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_view).getVisibility());
        ViewGroup anchors = (ViewGroup) activity.findViewById(R.id.llManager);
        assertEquals(3, anchors.getChildCount());
        anchors.getChildAt(2).performClick();
        Robo.waitFor(() -> rows() == 2);
        anchors.getChildAt(0).performClick();
        Robo.waitFor(() -> rows() == 5);
    }

    /** Taps the arrow until the list starts at the item: a tap while a page loads is ignored, as a user finds. */
    private void jumpTo(int arrow, String first) throws InterruptedException {
        // Each failed check clicks the arrow once more, so this relies on waitFor calling the
        // lambda repeatedly until it returns true.
        Robo.waitFor(() -> {
            if (rows() > 0 && itemText(0).equals(first)) {
                return true;
            }
            activity.findViewById(arrow).performClick();
            return false;
        });
    }

    @Test
    public void theArrowsJumpToTheNewestAndTheOldestPages() throws Exception {
        // With 25 items, the first page shows 10. The newest jump is expected to start at t16 and
        // end at t25, and the oldest jump to start again at t1.
        open(1, items(1, 25, 0), "");
        assertEquals(10, rows());
        jumpTo(R.id.ivAfter, "t16");
        assertEquals("t25", itemText(rows() - 1));
        jumpTo(R.id.ivBefore, "t1");
    }

    @Test
    public void theNewestThreeCommentsShowAsBulletsWithTheAskIcon() throws Exception {
        // Four comments on live_1, and the newest, c4, carries subKeyPoint "1". The bullets are
        // expected to show the newest three: c4 in tvBullet2 with a left drawable, and c2, the
        // oldest of the three, in tvBullet.
        open(1, "", ",\"comments\":[{\"keyPoint\":\"live_1\",\"ctime\":1,\"comment\":\"c1\"},"
                + "{\"keyPoint\":\"live_1\",\"ctime\":2,\"comment\":\"c2\"},{\"keyPoint\":\"live_1\",\"ctime\":3,\"comment\":\"c3\"},"
                + "{\"keyPoint\":\"live_1\",\"ctime\":4,\"comment\":\"c4\",\"subKeyPoint\":\"1\"}]");
        Robo.waitFor(() -> activity.findViewById(R.id.bulletLayout).getVisibility() == View.VISIBLE);
        TextView newest = (TextView) activity.findViewById(R.id.tvBullet2);
        assertEquals("c4", newest.getText().toString());
        assertNotNull(newest.getCompoundDrawables()[0]);
        assertEquals("c2", ((TextView) activity.findViewById(R.id.tvBullet)).getText().toString());
    }

    @Test
    public void theOwnerPublishesTextAudioAndALiveRoom() throws Exception {
        open(1, items(1, 1, 0), "");
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("你好");
        activity.findViewById(R.id.send_iv).performClick();
        Robo.waitFor(() -> rows() == 2);
        assertEquals("你好", itemText(1));

        activity.findViewById(R.id.ivAddContent).performClick();
        // The text entry of the add-content popup opens TextEditActivity, and its returned text is
        // expected to become a third row.
        clickPopupEntry("文字");
        returnResult(TextEditActivity.class, new Intent().putExtra("text", "长文"));
        Robo.waitFor(() -> rows() == 3);

        File audio = new File(activity.getCacheDir(), "a.amr");
        // A three-byte file is enough for the upload. uploadAudio is called directly with 4, which
        // the stored item must keep as "duration":4 under type 2.
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        activity.uploadAudio(audio.getPath(), 4);
        Robo.waitFor(() -> lastItem().get("type").getAsInt() == 2);
        assertTrue(lastItem().get("content").getAsString().contains("\"duration\":4"));

        activity.findViewById(R.id.tvVideoLive).performClick();
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        assertEquals(AliLiveRecorderActivity.class.getName(), recorder.getComponent().getClassName());
        AliLiveRecorderActivity live = Robolectric.buildActivity(AliLiveRecorderActivity.class, recorder).setup().get();
        ((EditText) live.findViewById(R.id.liveTitleEt)).setText("营火");
        // Starting the live from the recorder with a title is expected to store a type-5 item
        // whose content contains that title.
        live.findViewById(R.id.startLiveBtn).performClick();
        Robo.waitFor(() -> lastItem().get("type").getAsInt() == 5);
        assertTrue(lastItem().get("content").getAsString().contains("营火"));
    }

    /** Under native graphics, as the start command runs, each picture is compressed from its file and published. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void twoPicturesArePublishedAsTwoItems() throws Exception {
        open(1, "", "");
        // Two 40x30 PNGs are written to the public pictures directory so that the picker has two
        // entries to check at positions 0 and 1.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (String name : new String[]{"a.png", "b.png"}) {
            try (java.io.OutputStream out = new java.io.FileOutputStream(new File(pictures, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity.findViewById(R.id.tvChoosePhoto).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        MediaPickerActivity pickerActivity = Robolectric.buildActivity(MediaPickerActivity.class, picker.intent).setup().get();
        ((ListView) pickerActivity.findViewById(R.id.lv)).setItemChecked(0, true);
        ((ListView) pickerActivity.findViewById(R.id.lv)).setItemChecked(1, true);
        pickerActivity.findViewById(R.id.save).performClick();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(pickerActivity).getResultIntent());
        Robo.waitFor(() -> rows() == 2);
        // The last item's first image URL must answer HTTP 200, proving that the compressed file
        // was uploaded before the item was published.
        String image = new org.json.JSONObject(lastItem().get("content").getAsString()).getJSONArray("images").getString(0);
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(image).openConnection();
        assertEquals(200, get.getResponseCode());
    }

    @Test
    public void aVideoUploadsItsCoverThenItselfAndIsPublished() throws Exception {
        open(1, "", "");
        File video = new File(activity.getCacheDir(), "v.mp4");
        // A 4096-byte zero file serves as the video, and the shadow retriever is given a 64x48
        // frame for that path so that a cover can be taken from it.
        Files.write(video.toPath(), new byte[4096]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.tvVideo).performClick();
        returnResult(MediaPickerActivity.class, new Intent().putExtra("extra_video_path", video.getPath()).putExtra("extra_video_time", 12));
        Robo.waitFor(() -> backend.list("liveItems").size() == 1);
        org.json.JSONObject content = new org.json.JSONObject(lastItem().get("content").getAsString());
        // The stored item is expected as type 4 with duration 12 from the picker's extra, and with
        // cover and video under different upload paths of the backend.
        assertEquals(4, lastItem().get("type").getAsInt());
        assertEquals(12, content.getInt("duration"));
        assertTrue(content.getString("image").startsWith("http://127.0.0.1:18080/zenvolio/2/"));
        assertTrue(content.getString("video").startsWith("http://127.0.0.1:18080/zenvolio/3/"));
    }

    @Test
    public void aViewersTextBecomesAnAskCommentShownInThePanelWithEmoji() throws Exception {
        open(3, "", "");
        // With the checkbox ticked, the viewer's text is stored as a comment keyed "live_3" with
        // subKeyPoint "1", not as a live item.
        activity.findViewById(R.id.checkbox).performClick();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("几点开始？");
        activity.findViewById(R.id.send_iv).performClick();
        Robo.waitFor(() -> backend.list("comments").size() == 1);
        JsonObject comment = backend.list("comments").get(0).getAsJsonObject();
        assertEquals("live_3", comment.get("keyPoint").getAsString());
        assertEquals("1", comment.get("subKeyPoint").getAsString());

        activity.findViewById(R.id.tvComment).performClick();
        View panel = activity.findViewById(R.id.commentLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.emojiTv).performClick();
        ViewGroup emoji = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.emojiLayout)).getChildAt(0);
        android.widget.GridView grid = (android.widget.GridView) emoji.getChildAt(0);
        // Picking the first emoji in the grid is expected to put that emoji into commentEt. Back
        // then closes the panel rather than the screen.
        grid.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", ((EditText) panel.findViewById(R.id.commentEt)).getText().toString());
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void recommendsAreAddedAndRemovedOnlyOnTheBackendsWord() throws Exception {
        open(1, "", ",\"businesses\":[{\"key\":\"b1\",\"name\":\"帐篷\",\"price\":299.0}]");
        activity.findViewById(R.id.tvRecommend).performClick();
        // Before any recommend is added, tapping tvRecommend only shows a toast.
        assertEquals("当前没有相关推荐", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivRecommend).performClick();
        returnResult(RecommendListActivity.class, new Intent().putExtra("data", "{\"key\":\"b1\",\"name\":\"帐篷\",\"price\":299.0}"));
        Robo.waitFor(() -> "推荐添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonElement recommends = backend.list("lives").get(0).getAsJsonObject().get("recomnds");
        // The field name "recomnds" is used as the backend stores it. The panel is expected to
        // list the business only after the success toast, and to drop it only after the delete
        // toast.
        assertTrue(recommends.getAsString().contains("b1"));
        ListView panel = (ListView) activity.findViewById(R.id.recommendLayout).findViewById(R.id.lv);
        assertEquals(1, panel.getAdapter().getCount());
        panel.getAdapter().getView(0, null, panel).findViewById(R.id.delEdit).performClick();
        Robo.waitFor(() -> "推荐删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, panel.getAdapter().getCount());
    }

    @Test
    public void favouriteShareAndSettings() throws Exception {
        open(1, "", "");
        activity.findViewById(R.id.tvFavorite).performClick();
        Robo.waitFor(() -> backend.list("collects").size() == 1);
        Robo.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.rightIcon).performClick();
        // Sharing is expected to open an alert dialog whose title is a bracketed prefix followed
        // by the live's title.
        assertEquals("[我推荐]露营", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        controller.destroy();
        // The live's type is changed to 3 in the backend and the screen is reopened. The favourite
        // drawable is then expected to be the pressed collect icon.
        backend.list("lives").get(0).getAsJsonObject().addProperty("type", 3);
        start(1);
        TextView favourite = (TextView) activity.findViewById(R.id.tvFavorite);
        Robo.waitFor(() -> favourite.getCompoundDrawables()[0] != null && shadowOf(favourite.getCompoundDrawables()[0])
                .getCreatedFromResId() == R.drawable.live_content_toolbar_icon_collect_pressed);
        activity.findViewById(R.id.rightIcon2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LiveCreateActivity.class.getName(), settings.intent.getComponent().getClassName());
        LiveCreateActivity edit = Robolectric.buildActivity(LiveCreateActivity.class, settings.intent).setup().get();
        ((EditText) edit.findViewById(R.id.titleEt)).setText("秋季露营");
        edit.findViewById(R.id.save).performClick();
        Robo.waitFor(edit::isFinishing);
        // Saving the settings with a new title must leave type 3 in the backend. The title view is
        // expected to update after a RESULT_OK even with null data.
        assertEquals(3, backend.list("lives").get(0).getAsJsonObject().get("type").getAsInt());
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Robo.waitFor(() -> ((TextView) activity.findViewById(R.id.titleTv)).getText().toString().equals("秋季露营"));
    }

    @Test
    public void aRecycledRowsCoverOpensItsOwnItem() throws Exception {
        // An image item and then a video item are stored. One holder is bound to row 0 and then to
        // row 1, as recycling does, so the cover click must open row 1's video URL and not row 0's
        // image.
        open(1, "{\"liveId\":1,\"senderId\":0,\"type\":3,\"content\":\"{\\\"images\\\":[\\\"http://x/a.png\\\"]}\",\"createTime\":1},"
                + "{\"liveId\":1,\"senderId\":0,\"type\":4,\"content\":\"{\\\"image\\\":\\\"http://x/v.png\\\",\\\"video\\\":\\\"http://x/v.mp4\\\"}\",\"createTime\":2}", "");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.img).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://x/v.mp4", opened.getDataString());
    }

    @Test
    public void aRewardCreatesAnOrderAndAnEmptyAmountIsRefused() throws Exception {
        // Live 3 with one item sent by role 9, so the reward goes to role 9.
        open(3, items(3, 1, 9), "");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ivComment).performClick();
        clickPopupEntry("其他金额");
        Dialog amount = ShadowDialog.getLatestDialog();
        // Confirming with no amount entered is expected to be refused with a toast and to create
        // no order.
        amount.findViewById(R.id.dialogRightBtn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        holder.itemView.findViewById(R.id.ivComment).performClick();
        clickPopupEntry("打赏5元");
        Robo.waitFor(() -> backend.list("orders").size() == 1);
        JsonObject order = backend.list("orders").get(0).getAsJsonObject();
        // The order must carry type 13 and keys "9", the sender of the rewarded item.
        assertEquals(13, order.get("orderType").getAsInt());
        assertEquals("9", order.get("keys").getAsString());
        // Once the progress indicator hides, the first pause and resume are expected to report the
        // payment failure. The second pause and resume, followed by 600 ms of idle, must add no
        // toast, so the failure is reported once.
        Robo.waitFor(() -> !Robo.progressShowing());
        controller.pause().resume();
        Robo.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        int shown = ShadowToast.shownToastCount();
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(shown, ShadowToast.shownToastCount());
    }
    @Test
    public void aPageStillLoadingWhenTheTopIsReachedIsAppendedInOrder() throws Exception {
        open(1, items(1, 25, 0), "");
        // Scrolling 5000 px down and back up reaches the top while a page may still be loading.
        // Afterwards exactly 20 rows, from t1 to t20, are expected in order, with no page
        // duplicated or appended out of order.
        list().scrollBy(0, 5000);
        list().scrollBy(0, -5000);
        Robo.waitFor(() -> rows() == 20);
        assertEquals("t1", itemText(0));
        assertEquals("t20", itemText(19));
    }

    @Test
    public void recommendAndAddContentDoNothingBeforeTheLiveHasLoaded() throws Exception {
        backend = Robo.backend("{" + LIVES + "}");
        // Id 99 is not among the lives, so the live never loads. Neither tap may open a popup, so
        // the application's latest popup stays null.
        start(99);
        Robo.waitFor(() -> true);
        activity.findViewById(R.id.tvRecommend).performClick();
        activity.findViewById(R.id.ivAddContent).performClick();
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
