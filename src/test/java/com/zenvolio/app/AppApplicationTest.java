/*
 * Robolectric tests of the app's application class: what it registers at start, how it signs out
 * and in, and the screens and service it opens. Each test drives real activities and reads started
 * intents from the shadows, and the sign-in test runs against a local Backend with fixed accounts.
 * getNextStartedActivity consumes the intent it returns, so a later null means nothing else was
 * started.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.Robo;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.aliplayer.BackgroundPlayService;
import com.zenvolio.app.module.base.account.activity.LoginActivity;
import com.zenvolio.app.module.base.order.activity.OutdoorsOrderConfirmActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.map.activity.MainRunActivity;
import com.zenvolio.app.module.rescue.activity.RescueTaskActivity;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.OperateAction;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.util.share.ShareDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * The Robolectric application, which is the app's own class.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheAppBar() {
        org.robolectric.android.controller.ActivityController<IndexActivity> launcher =
                Robolectric.buildActivity(IndexActivity.class).setup();
        // The launcher's app bar title is expected to read the app name.
        assertEquals("Zenvolio", ((TextView) launcher.get().findViewById(R.id.titleTv)).getText().toString());
        launcher.destroy();
    }

    @Test
    public void onCreateRegistersTheAppsHandlers() {
        // Setting up an activity is enough for the handlers the app registered at start to be in
        // place.
        Activity activity = Robolectric.buildActivity(MainRunActivity.class).setup().get();
        // Action 1 with a role id parameter is expected to open the profile of role 42.
        OperateAction action = MyGsonUtils.fromJson("{\"aid\":1,\"p\":{\"rid\":42}}", OperateAction.class);
        ProtocolHandleManager.handleEvent(activity, action);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42L, intent.getLongExtra("rid", 0));
        assertTrue(ShareDialogManager.getShareDialog() instanceof ShareDialog);
    }

    @Test
    public void logoutOpensSignInWithWhereItCameFrom() {
        // true must give from 2 and false from 4; the intents are read in that order.
        app.logout(app, true);
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", 0));
        app.logout(app, false);
        assertEquals(4, nextStarted().getIntExtra("from", 0));
    }

    @Test
    public void visitorSignsInThroughTheBackend() throws Exception {
        // Before sign-in the app is a guest whose role for interest 3030 has id 0, and checkLogin
        // reports true and opens sign-in.
        assertTrue(GuestUtils.isGuest());
        assertEquals(0, BaseApplication.getCurrentUserRole(3030).getId());
        assertTrue(GuestUtils.checkLogin(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // One account with user id 7 and two roles: 70 for interest 1, and 71, named Ann, for
        // interest 3030.
        Backend backend = Robo.backend("{\"accounts\":[{\"account\":\"ann\",\"password\":\"pw\",\"userId\":7,"
                + "\"roles\":[{\"id\":70,\"interestId\":1},{\"id\":71,\"interestId\":3030,\"nickname\":\"Ann\"}]}]}");
        try {
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.accountEt)).setText("ann");
            ((EditText) login.findViewById(R.id.passwordEt)).setText("wrong");
            login.findViewById(R.id.loginBtn).performClick();
            // A wrong password must leave the screen open, start nothing and show a toast, and the
            // user stays a guest.
            Robo.waitFor(() -> !login.isFinishing() && shadowOf(login).getNextStartedActivity() == null
                    && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            assertTrue(GuestUtils.isGuest());
            ((EditText) login.findViewById(R.id.passwordEt)).setText("pw");
            login.findViewById(R.id.loginBtn).performClick();
            // The right password is expected to close the screen once the backend replies.
            Robo.waitFor(login::isFinishing);
        } finally {
            // Stopped in finally, so a failed wait does not leave the backend running for other
            // tests.
            backend.stop();
        }
        assertFalse(GuestUtils.isGuest());
        assertEquals(7, BaseApplication.getCurrentUserId());
        assertEquals("Ann", AppApplication.getCurrentUserRole(3030).getNickname());
        // Interest 5 has no role, and the test expects 70, the role of interest 1.
        assertEquals(70, AppApplication.getRoleIdByInterestId(5));
        assertFalse(GuestUtils.checkLogin(app));
    }

    @Test
    public void rescueAndRunScreens() {
        Intent rescue = app.getRescueTaskIntent(app, 9);
        assertEquals(RescueTaskActivity.class.getName(), rescue.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(RescueTaskActivity.class, rescue).setup().get();
        // The rescue screen lists its extras, here the club id 9.
        assertEquals("clubId: 9\n", ((TextView) activity.findViewById(R.id.extrasTv)).getText().toString());
        app.startRunActivity(activity);
        assertEquals(MainRunActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundServicePlaysFromThePositionUntilStopped() {
        // Starts the service at 5000 ms.
        app.startBackgroundService("http://media/a.mp3", 5000);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundPlayService.class.getName(), intent.getComponent().getClassName());
        ServiceController<BackgroundPlayService> controller =
                Robolectric.buildService(BackgroundPlayService.class, intent).create().startCommand(0, 1);
        // Two seconds of looper time move playback on, so the position reads 5000 + 2000 = 7000.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().getPlayer().isPlaying());
        assertEquals(7000, controller.get().getPlayer().getCurrentPosition());
        // The shared position is set first to show that stopping resets it to 0.
        BaseApplication.currentPosition = 7000;
        app.stopBackgroundService();
        assertEquals(0, BaseApplication.currentPosition);
        assertEquals(BackgroundPlayService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        // Destroying the service stops its player.
        assertFalse(controller.get().getPlayer().isPlaying());
    }

    @Test
    public void h5OrderOpensTheOrderScreenUnlessPropertyIsMalformed() {
        Activity activity = Robolectric.buildActivity(MainRunActivity.class).setup().get();
        // property is itself a JSON string, escaped twice here. The order intent is expected to
        // carry its fields in the "json" extra and orderType as an int.
        app.h5CreateOrder(activity, "{\"name\":\"Ann\",\"orderType\":6,\"property\":\"{\\\"type\\\":2,\\\"idCode\\\":\\\"X1\\\"}\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutdoorsOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("orderType", 0));
        assertTrue(intent.getStringExtra("json").contains("\"idCode\":\"X1\""));
        assertTrue(intent.getStringExtra("json").contains("\"type\":2"));
        // A property that does not parse as JSON must start no screen.
        app.h5CreateOrder(activity, "{\"orderType\":6,\"property\":\"oops\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
