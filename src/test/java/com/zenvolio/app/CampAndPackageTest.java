/*
 * Robolectric tests drive the camp detail screen and the package screen against a fake backend
 * that is seeded with two camps and one package. Each test opens CampInfoActivity or
 * PackageH5Activity with an "id" extra and waits until the RecyclerView adapter reaches an
 * expected row count. It then creates and binds single rows through that adapter, reads their text
 * and clicks their views. Started screens are read from the activity's shadow as intents. Calendar
 * pickers are driven by building the dialog from the captured intent, feeding it days and
 * delivering its result back to the opener. A fresh backend is built before each test and stopped
 * after it.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.Robo;
import com.zenvolio.app.activity.ImageGalleryActivity;
import com.zenvolio.app.module.base.account.activity.LoginActivity;
import com.zenvolio.app.module.base.bnb.activity.BnbCalendarDialogActivity;
import com.zenvolio.app.module.base.order.activity.CampOrderConfirmActivity;
import com.zenvolio.app.module.camp.activity.CampCalendarDialogActivity;
import com.zenvolio.app.module.camp.activity.CampInfoActivity;
import com.zenvolio.app.module.camp.fragment.CampInfoFragment;
import com.zenvolio.app.module.camp.holder.CampItemStayTimeHolder;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.outdoors.activity.PackageH5Activity;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.MapShowActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.CommonTimeUtils;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampAndPackageTest {

    /**
     * Camp 1 has host rid 9, an address containing "|", dateType 1 and two packages: 11 with num
     * 2, and 12 without num. Camp 2 has host rid 0, no host name, no coordinates, dateType 3 and
     * no packages. The tests expect 6 rows for camp 1 and 4 for camp 2. That is two more rows for
     * camp 1, and its packages sit at rows 3 and 4 in the order listed here.
     */
    private static final String CAMPS = "\"camps\":["
            + "{\"id\":1,\"name\":\"北山营地\",\"hostName\":\"老周\",\"hostRid\":9,\"slogan\":\"欢迎\",\"address\":\"杭州|北山路\","
            + "\"lat\":30.2,\"lng\":120.1,\"desc\":\"湖边营地\",\"dateType\":1,\"packages\":[{\"id\":11,\"name\":\"双人帐\","
            + "\"saleCount\":5,\"basePrice\":199.0,\"num\":2},{\"id\":12,\"name\":\"木屋\",\"saleCount\":1,\"basePrice\":399.0}]},"
            + "{\"id\":2,\"name\":\"南山\",\"hostRid\":0,\"address\":\"南山\",\"dateType\":3,\"packages\":[]}]";
    /**
     * The package content is a JSON string inside the JSON, holding six blocks of types 1, 2, 3,
     * 3, 4 and 5. The type 5 block's con is escaped once more, because it is a JSON string inside
     * that string. The test expects four views from these blocks: the type 2 text, the two type 3
     * images in order, and a type 5 link titled by ext.name that opens rid 33.
     */
    private static final String PACKAGES = "\"packages\":[{\"id\":5,\"name\":\"露营套餐\",\"saleCount\":12,\"basePrice\":88.0,"
            + "\"content\":\"[{\\\"type\\\":1,\\\"content\\\":{\\\"con\\\":\\\"skip\\\"}},{\\\"type\\\":2,\\\"content\\\":{\\\"con\\\":\\\"含早餐\\\"}},"
            + "{\\\"type\\\":3,\\\"content\\\":{\\\"con\\\":\\\"http://h/a.png\\\"}},{\\\"type\\\":3,\\\"content\\\":{\\\"con\\\":\\\"http://h/b.png\\\"}},"
            + "{\\\"type\\\":4,\\\"content\\\":{\\\"con\\\":\\\"v\\\"}},{\\\"type\\\":5,\\\"content\\\":{\\\"con\\\":\\\"{\\\\\\\"aid\\\\\\\":1,"
            + "\\\\\\\"p\\\\\\\":{\\\\\\\"rid\\\\\\\":33}}\\\",\\\"ext\\\":{\\\"name\\\":\\\"店主主页\\\"}}}]\"}]";
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Both collections go into one JSON object, so camp and package lookups are served by the
        // same backend.
        backend = Robo.backend("{" + CAMPS + "," + PACKAGES + "}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private FragmentActivity open(Class<? extends FragmentActivity> clazz, long id, int rows) throws Exception {
        // setup() takes the activity through create, start and resume, so the first load has been
        // requested by the time the wait begins.
        FragmentActivity activity = Robolectric.buildActivity(clazz, new Intent().putExtra("id", id)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Loading is asynchronous, so the helper polls until the adapter holds exactly the
        // expected number of rows; a wrong count only ends when waitFor gives up.
        Robo.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The row at the position as the list's adapter makes and binds it. */
    private static View row(FragmentActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound, so the row exists even if it was never laid out.
        // Each call returns a new view, so tests call row again after a change instead of reusing
        // an old view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so the result is local
        // midnight. The month is zero-based: day(2025, 2, 5) is 5 March 2025.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /** Picks the dates in the calendar the activity opened and hands its result back. */
    private static void pick(FragmentActivity activity, Class<?> calendar, int type, long... days) {
        // The calendar must be the last screen started for a result, and its "type" extra must
        // match. Camp 1 gives type 1, camp 2 gives type 3, and the package date also gives 3.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(calendar.getName(), started.intent.getComponent().getClassName());
        assertEquals(type, started.intent.getIntExtra("type", 0));
        // The cast means the given class must be CampCalendarDialogActivity or a subclass of it;
        // BnbCalendarDialogActivity is used here the same way.
        CampCalendarDialogActivity dialog = (CampCalendarDialogActivity) Robolectric.buildActivity(
                calendar.asSubclass(Activity.class), started.intent).setup().get();
        for (long time : days) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            // The view argument is null, so only the date fields reach the dialog; the month stays
            // zero-based as Calendar gives it.
            dialog.onSelectedDayChange(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        // The given taps must be exactly enough to make the dialog finish: three for the type 1
        // range below and one for type 3.
        assertTrue(dialog.isFinishing());
        // The original request intent is passed back with the dialog's result, so the opener's
        // result handling runs as if the dialog had closed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
    }

    @Test
    public void theCampShowsItsHostWhoseAvatarAndPlaceOpenTheirScreens() throws Exception {
        FragmentActivity activity = open(CampInfoActivity.class, 1, 6);
        View info = row(activity, 0);
        assertEquals("北山营地", text(info, R.id.bnb_title));
        assertEquals("掌柜签名：欢迎", text(info, R.id.user_signature));
        // The screen shows the address with the "|" removed, while the map intent below still
        // carries it unchanged.
        assertEquals("杭州北山路", text(info, R.id.bnb_address));
        info.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the avatar opens the host's profile with hostRid as the "rid" extra.
        assertEquals(9, profile.getLongExtra("rid", 0));
        info.findViewById(R.id.locationIv).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(120.1, map.getDoubleExtra("lng", 0), 0);
        assertEquals("杭州|北山路", map.getStringExtra("address"));
        // With two packages, the description row is the last one, at index 5 of 6.
        assertEquals("湖边营地", text(row(activity, 5), R.id.introTv));

        FragmentActivity other = open(CampInfoActivity.class, 2, 4);
        View otherInfo = row(other, 0);
        otherInfo.findViewById(R.id.avatar).performClick();
        otherInfo.findViewById(R.id.locationIv).performClick();
        // getNextStartedActivity takes from the queue, so null after both taps means neither the
        // avatar nor the location icon opened anything for a camp with host rid 0 and no
        // coordinates.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void stayDatesReadAsMonthDayWeekdayAndChangeToThePickedOnes() throws Exception {
        // day(2025, 2, 5) is 5 March 2025, a Wednesday. It formats as month/day, the weekday in
        // parentheses, then two trailing spaces, with no zero padding.
        assertEquals("3/5(周三)  ", CampItemStayTimeHolder.getTimeForme(day(2025, 2, 5)));
        assertEquals("12/31(周日)  ", CampItemStayTimeHolder.getTimeForme(day(2023, 11, 31)));
        FragmentActivity activity = open(CampInfoActivity.class, 1, 6);
        row(activity, 1).findViewById(R.id.checkInLL).performClick();
        // Tapping 5, 3 and 7 March leaves check-in on the 3rd and check-out on the 7th, as the
        // assertions below show.
        pick(activity, CampCalendarDialogActivity.class, 1, day(2025, 2, 5), day(2025, 2, 3), day(2025, 2, 7));
        View stay = row(activity, 1);
        assertEquals("3/3(周一)  ", text(stay, R.id.checkInTv));
        assertEquals("3/7(周五)  ", text(stay, R.id.checkOutTv));

        FragmentActivity single = open(CampInfoActivity.class, 2, 4);
        row(single, 1).findViewById(R.id.checkInLL).performClick();
        // For the dateType 3 camp, a single tap is enough: day(2025, 4, 1) is 1 May 2025, a
        // Thursday.
        pick(single, CampCalendarDialogActivity.class, 3, day(2025, 4, 1));
        assertEquals("5/1(周四)  ", text(row(single, 1), R.id.checkInTv));
    }

    @Test
    public void aPackageBooksFromTheStartDateUnlessAVisitorTapsIt() throws Exception {
        FragmentActivity activity = open(CampInfoActivity.class, 1, 6);
        View pack = row(activity, 4);
        assertEquals("木屋", text(pack, R.id.pack_name));
        assertEquals("销量：1", text(pack, R.id.salesTv));
        // basePrice is shown as the plain double text, so 399.0 keeps its ".0".
        assertEquals("399.0", text(pack, R.id.price));
        pack.findViewById(R.id.bookHouse).performClick();
        // With no account saved, booking starts LoginActivity through the application, so it is
        // read from the application's shadow and not the activity's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        UserRole role = MyGsonUtils.fromJson("{\"id\":71,\"interestId\":3030}", UserRole.class);
        // Once an account with a role is saved, the next tap on package 11 at row 3 goes to the
        // order screen instead of the login screen.
        BaseApplication.saveAccount("token", 7, Collections.singletonList(role));
        row(activity, 3).findViewById(R.id.bookHouse).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(11, order.getLongExtra("packId", 0));
        // num comes from package 11's own "num" of 2; package 12 has none.
        assertEquals(2, order.getIntExtra("num", 0));
        CampInfoFragment fragment = (CampInfoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // No dates were picked, so the order starts from the fragment's own start time.
        assertEquals(fragment.getStartTime(), order.getLongExtra("startTime", 0));
    }

    @Test
    public void aTabTapSelectsExactlyThatTab() throws Exception {
        FragmentActivity activity = open(CampInfoActivity.class, 1, 6);
        View tabs = row(activity, 2);
        // The info tab starts selected.
        assertTrue(tabs.findViewById(R.id.infoLl).isSelected());
        tabs.findViewById(R.id.matingLl).performClick();
        assertFalse(tabs.findViewById(R.id.infoLl).isSelected());
        assertFalse(tabs.findViewById(R.id.houseTypeLl).isSelected());
        assertTrue(tabs.findViewById(R.id.matingLl).isSelected());
        // A freshly created and bound tab row still shows the tapped tab, so the selection
        // outlives the view that was tapped.
        assertTrue(row(activity, 2).findViewById(R.id.matingLl).isSelected());
    }

    @Test
    public void thePackageShowsItsHeadDateAndContent() throws Exception {
        FragmentActivity activity = open(PackageH5Activity.class, 5, 3);
        View head = row(activity, 0);
        assertEquals("露营套餐", text(head, R.id.packageTitle));
        // The package head shows the sale count as "销量" followed by the number and a colon.
        assertEquals("销量12:", text(head, R.id.salesTv));
        View date = row(activity, 1);
        // Before any pick, the date row shows today in formatTime4's format.
        assertEquals(CommonTimeUtils.formatTime4(System.currentTimeMillis()), text(date, R.id.dateTv));
        date.findViewById(R.id.selectDate).performClick();
        pick(activity, BnbCalendarDialogActivity.class, 3, day(2025, 6, 9));
        // day(2025, 6, 9) is 9 July, shown zero-padded as year-month-day.
        assertEquals("2025-07-09", text(row(activity, 1), R.id.dateTv));

        LinearLayout content = (LinearLayout) row(activity, 2).findViewById(R.id.featureLL);
        // Of the six content blocks, four become children; the type 1 and type 4 blocks add none.
        assertEquals(4, content.getChildCount());
        assertEquals("含早餐", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(2).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Child 2 is the second image, so the gallery opens at index 1 with both image URLs in
        // order.
        assertEquals(1, gallery.getIntExtra("index", 0));
        assertEquals("http://h/b.png", gallery.getStringArrayListExtra("urls").get(1));
        ImageGalleryActivity galleryActivity = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // The gallery title is index plus one over the URL count: 1 + 1 over 2 gives "2/2".
        assertEquals("2/2", text(galleryActivity.findViewById(R.id.appBar), R.id.titleTv));
        TextView link = (TextView) content.getChildAt(3);
        assertEquals("店主主页", link.getText().toString());
        link.performClick();
        // The link opens the screen for the rid inside the type 5 block's nested JSON.
        assertEquals(33, shadowOf(activity).getNextStartedActivity().getLongExtra("rid", 0));
    }
}
