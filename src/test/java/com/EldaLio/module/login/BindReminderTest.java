/*
 * Drives logins that raise a bind reminder. Each test checks which page the reminder starts, by
 * its showingType extra, and that loginSuccess still arrives whichever button is pressed. Login
 * counters are seeded at 9 in LoginUserStore so the login under test is the tenth. started() takes
 * the next intent from the application's queue of started activities.
 */
package com.EldaLio.module.login;

import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.clickInDialog;
import static com.EldaLio.GameHost.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.EldaLio.GameHost;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.module.login.accountswitch.LoginFirstFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The bind reminders a login shows: each leads to its page, and the login finishes whatever the player picks. */
@RunWith(RobolectricTestRunner.class)
public class BindReminderTest {

    private static Intent started() {
        // Removes the intent from the queue; it returns null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theQuickGamesReminderOpensTheBindPhonePage() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.startLogin();
            click(host.launchStarted(LoginActivity.class), "k_frg_login_first_fast_game");
            clickInDialog("l_dialog_tip_ensure");
            // The first ensure is followed by a second dialog with the same button id, so the test
            // waits for it before confirming. The bind-phone page then arrives with showingType 5.
            host.waitUntil(() -> GameHost.dialogShowing("l_dialog_tip_ensure"));
            clickInDialog("l_dialog_tip_ensure");
            host.waitFor("loginSuccess");
            Intent bind = started();
            assertEquals(BaseAccountActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals(5, bind.getIntExtra("showingType", 0));
        }
    }

    @Test
    public void theTenthAccountLoginRemindsOfThePhoneAndFinishesWhenSkipped() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("alice", "secret1", null);
            host.login("alice", "secret1");
            // Seeded after host.login, so the count the next login reads is exactly 9.
            LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, 9);
            host.startLogin();
            host.launchStarted(LoginActivity.class);
            // idleFor advances Robolectric's main-looper clock without real waiting, so work the
            // login page posted with a delay of up to 2.2 s runs now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
            host.waitUntil(() -> GameHost.dialogShowing("l_dialog_tip_cancel"));
            clickInDialog("l_dialog_tip_cancel");
            host.waitFor("loginSuccess");
            assertFalse(GameHost.hasStartedActivity());
            // Skipping resets the counter to 0. The default -1 tells a missing key apart from a
            // reset.
            assertEquals(0, LoginUserStore.getInt(LApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, -1));
        }
    }

    @Test
    public void theTenthTouristLoginOnTheSwitchScreenOffersTheBindAccountPage() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.login();
            Lgame.logout(host.game);
            host.waitFor("onLogout");
            // Tourist logins use loginCountKey, not accountLoginCountKey. It is seeded after the
            // logout so the switch-screen login is the tenth.
            LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.loginCountKey, 9);
            host.startLogin();
            SwitchAccountActivity activity = host.launchStarted(SwitchAccountActivity.class);
            click(page(activity, "loginAccountSwitch"), "k_frg_login_account_switch_enter_game");
            host.waitUntil(() -> GameHost.dialogShowing("l_dialog_tip_cancel"));
            clickInDialog("l_dialog_tip_cancel");
            host.waitFor("loginSuccess");
            Intent bind = started();
            // On this screen the reminder's cancel button still leads to a bind page, with
            // showingType 8, and the switch screen finishes.
            assertEquals(8, bind.getIntExtra("showingType", 0));
            assertTrue(activity.isFinishing());
        }
    }
}
