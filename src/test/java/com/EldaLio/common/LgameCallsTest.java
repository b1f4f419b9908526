/*
 * Exercises Lgame's calls for the game under Robolectric with a GameHost activity: the exit
 * confirmation dialog, the getters for manifest values and login state, and the flag that hides
 * switch-account in the user centre. Idling the main looper between clicks lets posted dialog work
 * finish before each assertion.
 */
package com.EldaLio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.EldaLio.GameHost;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LgameCallsTest {

    @Test
    public void exitAsksThePlayerAndReportsExitOrCancel() throws Exception {
        try (GameHost host = GameHost.start()) {
            ExitListener listener = new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    host.events.add("exit:" + msg);
                }

                @Override
                public void fail(String msg) {
                    host.events.add("exitFail:" + msg);
                }
            };
            // The first dialog is cancelled, which reaches fail with "fail". The second is
            // confirmed, which reaches ExitSuccess with "exit", in that order in events.
            Lgame.exit(host.game, listener);
            shadowOf(Looper.getMainLooper()).idle();
            host.inDialog("dialog_cancel").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Asking again after a cancel opens the dialog again.
            Lgame.exit(host.game, listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            host.inDialog("dialog_exit").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[exitFail:fail, exit:exit]", host.events.toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // The game's activity goes away with the dialog still up: the next exit asks on the new one.
            Lgame.exit(host.game, listener);
            // The second exit is made while the first dialog is still up on host.game. assertSame
            // checks that the new dialog's owner is recreated.
            Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
            Lgame.exit(recreated, listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(recreated, ShadowDialog.getLatestDialog().getOwnerActivity());
            // Closing the last dialog before the host shuts down.
            host.inDialog("dialog_cancel").performClick();
        }
    }

    @Test
    public void gettersReadTheManifestAndTheLoginState() throws Exception {
        try (GameHost host = GameHost.start()) {
            // Agent and version come from the manifest, and getFuseAgent with okSdkVersion returns
            // the same value as getVersion.
            assertEquals("1000", Lgame.getAgent(host.game));
            assertEquals("5.7", Lgame.getFuseAgent(host.game, "okSdkVersion"));
            assertEquals("5.7", Lgame.getVersion());
            // An empty key returns an empty string and shows a toast asking for the name, rather
            // than throwing.
            assertEquals("", Lgame.getFuseAgent(host.game, ""));
            assertEquals("请传入要获取的参数名", ShadowToast.getTextOfLatestToast());
            // Login state follows the saved user: saveUser makes it true, and cleanUser makes it
            // false.
            UserManager.getInstance().saveUser("player", "pwd", "100");
            assertTrue(Lgame.getLoginState());
            UserManager.getInstance().cleanUser();
            assertFalse(Lgame.getLoginState());
        }
    }

    @Test
    public void closeChangeAccountHidesSwitchAccountInTheUserCentre() throws Exception {
        try (GameHost host = GameHost.start()) {
            // A new BaseAccountActivity is built after each change because the flag shows up in
            // the layout the centre builds at setup.
            Lgame.closeChangeAccount(true);
            BaseAccountActivity centre = Robolectric.buildActivity(BaseAccountActivity.class, new Intent()).setup().get();
            View switchAccount = centre.findViewById(ResourceHelper.getIdRes(centre, "l_user_center_switch_account"));
            assertEquals(View.GONE, switchAccount.getVisibility());
            Lgame.closeChangeAccount(false);
            centre = Robolectric.buildActivity(BaseAccountActivity.class, new Intent()).setup().get();
            switchAccount = centre.findViewById(ResourceHelper.getIdRes(centre, "l_user_center_switch_account"));
            assertEquals(View.VISIBLE, switchAccount.getVisibility());
        }
    }
}
