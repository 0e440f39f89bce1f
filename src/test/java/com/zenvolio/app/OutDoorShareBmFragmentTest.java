/*
 * Drives the share-poster screen under Robolectric with native graphics, so the bitmaps it draws
 * have real pixels. Before each test a local backend serves two copies of the launcher icon as
 * remote images, and it is stopped after each test. Each test opens the activity through open,
 * which puts the style, title, distribution flag and both image addresses into the intent. The
 * tests then check the fragment's pager, title, QR image, user-name views and the poster bitmap it
 * renders.
 */
package com.zenvolio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.Robo;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareBmActivity;
import com.zenvolio.app.module.outdoors.fragment.OutDoorShareBmFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutDoorShareBmFragmentTest {

    /**
     * Created in start and stopped in stop, so every test sees the same two image paths and none
     * outlives its test.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Real PNG bytes are Base64-encoded so they fit in the JSON string, and both objects get
        // the same image so each page decodes.
        String png = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        backend = Robo.backend("{\"objects\":{\"/img/a.png\":\"" + png + "\",\"/img/b.png\":\"" + png + "\"}}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Runs create, start and resume. The two addresses in "club_desc" name the backend's objects,
     * so the pager gets exactly two items, and "type" carries the distribution flag.
     */
    private OutDoorShareBmActivity open(int style, boolean distribution) {
        Intent intent = new Intent().putExtra("style", style).putExtra("extra_title", "西湖露营").putExtra("url", "http://x/y")
                .putExtra("type", distribution)
                .putExtra("club_desc", new String[]{"http://127.0.0.1:18080/img/a.png", "http://127.0.0.1:18080/img/b.png"});
        return Robolectric.buildActivity(OutDoorShareBmActivity.class, intent).setup().get();
    }

    @Test
    public void eachStyleShowsItsImagesTitleAndQrCodeTurnedIn1And4() {
        // Sets the QR size threshold. With a screen width of 1080, side is 324, so styles 1 and 4
        // must draw the QR bitmap wider than 324 px and styles 2 and 3 must not.
        int side = (int) (DeviceUtils.getScreenWidth() * 0.3);
        for (int style = 1; style <= 4; style++) {
            OutDoorShareBmActivity activity = open(style, false);
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_pager)).getAdapter().getCount());
            assertEquals("西湖露营", ((TextView) activity.findViewById(R.id.shareTitle)).getText().toString());
            Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.scan_image)).getDrawable()).getBitmap();
            assertEquals(style == 1 || style == 4, qr.getWidth() > side);
            // The same boolean also decides whether userName1 exists, so the larger QR code and
            // the second name view must appear together.
            assertEquals(style == 1 || style == 4, activity.findViewById(R.id.userName1) != null);
            OutDoorShareBmFragment fragment = (OutDoorShareBmFragment) activity.getSupportFragmentManager().getFragments().get(0);
            // Detaching and reattaching tears down and rebuilds the fragment's view, and the count
            // check after it shows the pager gets both images back.
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_pager)).getAdapter().getCount());
        }
    }

    @Test
    public void aSignedInRoleSharingWithDistributionShowsItsName() {
        // Before any account is saved, the name view shows the default text even with distribution
        // on.
        assertEquals("Zenvolio", ((TextView) open(1, true).findViewById(R.id.userName)).getText().toString());
        UserRole role = MyGsonUtils.fromJson("{\"id\":71,\"interestId\":3030,\"nickname\":\"Ann\"}", UserRole.class);
        // Saves a signed-in account whose only role carries the nickname that the two name views
        // are expected to show.
        BaseApplication.saveAccount("token", 7, Collections.singletonList(role));
        OutDoorShareBmActivity activity = open(1, true);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.userName1)).getText().toString());
        // With distribution off the default name returns despite the saved account, so the flag
        // alone decides whether the role's nickname is shown.
        assertEquals("Zenvolio", ((TextView) open(1, false).findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void thePosterIsABitmapOfItsLayout() {
        OutDoorShareBmActivity activity = open(3, false);
        // Advances the main looper 800 ms so posted image loads and layout run. A null toast
        // afterwards means nothing reported a failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(ShadowToast.getTextOfLatestToast());
        OutDoorShareBmFragment fragment = (OutDoorShareBmFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The poster must be as wide as the laid-out linearLayout5, and a positive height shows it
        // was drawn from a measured layout.
        Bitmap poster = fragment.createShareBitmap();
        assertEquals(activity.findViewById(R.id.linearLayout5).getWidth(), poster.getWidth());
        assertTrue(poster.getHeight() > 0);
    }
}
