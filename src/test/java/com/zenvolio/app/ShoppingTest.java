/*
 * Exercises the shopping screens under Robolectric: the session list of four system conversations,
 * their icons, taps and results passed back from the logistics list, the shop QR code screen, and
 * the outdoor filter groups. Conversations are written to the device database through store before
 * the session activity is built. openSession then waits until the adapter holds its fixed four
 * rows, so seeded data must exist first for a row to show it. Rows are inflated through getView
 * rather than read from the screen, so each check sees what the adapter would produce now.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.Robo;
import com.zenvolio.app.module.map.activity.MainRunActivity;
import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app.module.outdoors.bean.OutdoorFilterItem;
import com.zenvolio.app.module.outdoors.util.OutdoorFilterUtils;
import com.zenvolio.app.module.shopping.activity.LogisticsMessageListActivity;
import com.zenvolio.app.module.shopping.activity.ShoppingAccountInfoListActivity;
import com.zenvolio.app.module.shopping.activity.ShoppingQRCodeActivity;
import com.zenvolio.app.module.shopping.activity.ShoppingSessionActivity;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.BusinessMessageConversation;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * Sets up the activity and polls until the list holds four rows, because the adapter may fill
     * after setup returns. It returns the adapter so callers can inflate rows themselves.
     */
    private ListAdapter openSession(ActivityController<ShoppingSessionActivity> controller) throws Exception {
        ListView list = (ListView) controller.setup().get().findViewById(R.id.lv);
        Robo.waitFor(() -> list.getAdapter().getCount() == 4);
        return list.getAdapter();
    }

    /**
     * Stores one conversation whose id is "0_" plus the syscode (for 40010 that is "0_40010"),
     * with the given unread count, a fixed latest text and the current time.
     */
    private static void store(int syscode, int unread) {
        BusinessMessageConversation stored = new BusinessMessageConversation();
        stored.setId("0_" + syscode);
        stored.setSyscode(syscode);
        stored.setUnreadNumber(unread);
        stored.setLatestMsgDesc("已发货");
        stored.setLatestMsgTime(System.currentTimeMillis());
        ShoppingMsgConversationHandler.saveOrReplace(stored);
    }

    @Test
    public void showsTheFourSystemConversationsWithWhatTheDeviceHolds() throws Exception {
        // Only syscode 40010 is seeded, and row 1 shows it. Row 0 has no stored conversation, so
        // it falls back to the placeholder text with its time and dot hidden.
        store(40010, 2);
        ActivityController<ShoppingSessionActivity> controller = Robolectric.buildActivity(ShoppingSessionActivity.class);
        ListAdapter rows = openSession(controller);
        ListView list = (ListView) controller.get().findViewById(R.id.lv);
        // A null convertView makes getView inflate a fresh row each time, so no recycled view
        // carries state between checks.
        View account = rows.getView(0, null, list);
        assertEquals("账户通知", ((TextView) account.findViewById(R.id.tvName)).getText().toString());
        assertEquals("暂无消息", ((TextView) account.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.tvTime).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.ivRedDot).getVisibility());
        View logistics = rows.getView(1, null, list);
        assertEquals("已发货", ((TextView) logistics.findViewById(R.id.tvContent)).getText().toString());
        // The seeded unread count of 2 is what makes both the time and the red dot visible on this
        // row.
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.tvTime).getVisibility());
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.ivRedDot).getVisibility());
        // The activity must be a business message listener while alive and leave the set on
        // destroy, or ChatService would keep holding the destroyed activity.
        assertTrue(ChatService.getBusinessSystemMsgListeners().contains(controller.get()));
        controller.destroy();
        assertFalse(ChatService.getBusinessSystemMsgListeners().contains(controller.get()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFourRowsShowDistinctOpaqueIcons() throws Exception {
        ActivityController<ShoppingSessionActivity> controller = Robolectric.buildActivity(ShoppingSessionActivity.class);
        ListAdapter rows = openSession(controller);
        ListView list = (ListView) controller.get().findViewById(R.id.lv);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) rows.getView(i, null, list).findViewById(R.id.ivAvatar);
            android.graphics.Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            // Samples the centre pixel. An alpha of 0xFF rules out a transparent or missing icon.
            int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertEquals(0xFF, android.graphics.Color.alpha(centre));
            colours.add(centre);
        }
        // Four distinct centre colours mean each row has its own icon, since any two identical
        // icons would shrink the set to 3.
        assertEquals(4, colours.size());
        controller.destroy();
    }

    @Test
    public void aTapClearsTheDotAndOpensTheListWhoseResultClearsItsRow() throws Exception {
        // Seeds 40010 with 2 unread and 40011 with 3, so both rows start with a red dot.
        store(40010, 2);
        store(40011, 3);
        ActivityController<ShoppingSessionActivity> controller = Robolectric.buildActivity(ShoppingSessionActivity.class);
        ListAdapter rows = openSession(controller);
        ShoppingSessionActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // Tapping position 1, the 40010 row, must reset its unread count to 0 in the database and
        // start the list activity for a result.
        list.performItemClick(null, 1, 1);
        // Rid 0 matches the "0_" prefix that store puts into each id.
        assertEquals(0, ShoppingMsgConversationHandler.getBusinessMessageConversationByTypeAndRid(40010, 0).getUnreadNumber());
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LogisticsMessageListActivity.class.getName(), next.getComponent().getClassName());
        // Inserts one row straight into the BusinessMessage table, with values in the table's
        // column order, so the opened list has one item to show.
        DatabaseHelper.getDatabase().execSQL("INSERT INTO BusinessMessage VALUES (?, ?, ?, ?)", new Object[]{40010, 0, "包裹已签收", 1});
        // Reuses the exact intent the session activity started, so the list reads the same type
        // extra.
        ActivityController<LogisticsMessageListActivity> logistics = Robolectric.buildActivity(LogisticsMessageListActivity.class, next).setup();
        assertEquals("包裹已签收", ((ListView) logistics.get().findViewById(R.id.lv)).getAdapter().getItem(0));
        // Finishing must set RESULT_OK together with the list's type, which tells the caller which
        // row to clear.
        logistics.get().finish();
        assertEquals(Activity.RESULT_OK, shadowOf(logistics.get()).getResultCode());
        assertEquals(40010, shadowOf(logistics.get()).getResultIntent().getIntExtra("type", 0));
        // Returns a result for 40011 instead. Row 2, seeded with 3 unread, must then hide its dot,
        // so the result's type, not the tapped row, picks which row is cleared.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("type", 40011));
        assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.ivRedDot).getVisibility());
        // Row 0 opens the account list with a plain start rather than one that waits for a result.
        list.performItemClick(null, 0, 0);
        assertEquals(ShoppingAccountInfoListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopQrCodeIsDrawnSavedAndShared() throws Exception {
        String png = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        // This backend serves only the shop image, and the finally block stops it even when an
        // assertion fails.
        Backend backend = Robo.backend("{\"objects\":{\"/img/shop.png\":\"" + png + "\"}}");
        try {
            // Role id 71 later names the saved file, and the name extra becomes both the shown
            // shop name and the share dialog title.
            Intent intent = new Intent().putExtra("role_id", 71L).putExtra("intrest_id", 3030L).putExtra("name", "山野小店")
                    .putExtra("club_desc", "露营装备").putExtra("imageUrl", "http://127.0.0.1:18080/img/shop.png");
            ShoppingQRCodeActivity activity = Robolectric.buildActivity(ShoppingQRCodeActivity.class, intent).setup().get();
            assertEquals("山野小店", ((TextView) activity.findViewById(R.id.tv_my_shop_name)).getText().toString());
            ImageView qr = (ImageView) activity.findViewById(R.id.iv_qr_code);
            // The QR image appears only after the shop image loads, so the test waits for a
            // BitmapDrawable before saving.
            Robo.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
            activity.findViewById(R.id.save).performClick();
            // The saved file is named "code" plus the role id, so 71 gives code71.png inside
            // FileSaveDir.SAVE_IMAGE.
            File saved = new File(FileSaveDir.SAVE_IMAGE + "code71.png");
            assertTrue(saved.length() > 0);
            assertEquals("图片已保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());
            // Saving must also broadcast a media scanner intent for the new file.
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
            activity.findViewById(R.id.share).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("山野小店", shadowOf(dialog).getTitle().toString());
            // Choosing the first share item under Robolectric, where no such app is installed,
            // must show the not-installed toast instead of sharing.
            shadowOf(dialog).clickOnItem(0);
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void filterGroupsComeFromTheInterestsTagsAndTheArrays() {
        // The activity serves only as the context the filter utilities read resources and the
        // current account from.
        MainRunActivity activity = Robolectric.buildActivity(MainRunActivity.class).setup().get();
        List<OutdoorFilterItem> audio = OutdoorFilterUtils.getAudioNewsFilters(activity);
        assertEquals(1, audio.size());
        assertEquals("类型", audio.get(0).getTitle());
        assertEquals("装备讲解", audio.get(0).getItems().get(1).filterKey);
        List<OutdoorFilterItem> events = OutdoorFilterUtils.getActivityFilters(activity);
        assertEquals(3, events.size());
        assertEquals("溯溪", events.get(0).getItems().get(2).content);
        assertEquals("难易程度", events.get(1).getTitle());
        assertEquals("中级", events.get(1).getItems().get(2).content);
        // The key differs from the position: the item at index 2 carries filterKey "3".
        assertEquals("3", events.get(1).getItems().get(2).filterKey);
        assertEquals("行程天数", events.get(2).getTitle());
        assertEquals("1", events.get(2).getItems().get(0).filterKey);
        // Meet filters are expected to be empty for this interest.
        assertTrue(OutdoorFilterUtils.getMeetFilters(activity).isEmpty());
        UserRole role = MyGsonUtils.fromJson("{\"id\":5,\"interestId\":99}", UserRole.class);
        BaseApplication.saveAccount("token", 7, Collections.singletonList(role));
        // After a role with interestId 99 is saved, the audio group vanishes, so audio filters
        // depend on the signed-in role's interest.
        assertTrue(OutdoorFilterUtils.getAudioNewsFilters(activity).isEmpty());
    }
}
