/*
 * Tests the real-name gate that the server turns on when realNameSwitch is 0. A quick-game login
 * shows a tip leading to the real-name page, whose input checks, success path and callback are
 * verified. A second test locks the page so that back and close only bring up a warning until
 * verification succeeds. Results reach the test as strings in host.events through the adapter that
 * events builds, and tip waits for the tip dialog to show a message that contains given text.
 */
package com.EldaLio.module.user;

import static com.EldaLio.GameHost.backKey;
import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.clickInDialog;
import static com.EldaLio.GameHost.dialogShowing;
import static com.EldaLio.GameHost.text;
import static com.EldaLio.GameHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** An adapter that adds "realName:<code>" or "notRealName" to the host's events. */
    private static IRealNameCallbackAdapter events(GameHost host) {
        // A new adapter is built for each call. It ignores userCode and appends adult as a number,
        // so an adult value of 0 becomes realName:0.
        return new IRealNameCallbackAdapter() {
            @Override
            public void realName(String userCode, int adult) {
                host.events.add("realName:" + adult);
            }

            @Override
            public void notRealName(String userCode) {
                host.events.add("notRealName");
            }
        };
    }

    /** Waits for the tip dialog whose message holds the text. */
    private static void tip(GameHost host, String part) {
        // The check reads the latest dialog only, so it polls until the tip dialog is showing and
        // its message view contains part.
        host.waitUntil(() -> dialogShowing("l_dialog_tip_message") && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(ResourceHelper.getIdRes(host.game, "l_dialog_tip_message"))).getText().toString().contains(part));
    }

    @Test
    public void realNameGateAtLoginOpensThePageAndReportsTheResult() throws Exception {
        try (GameHost host = GameHost.start()) {
            // The switch is set before init, so the gate is already on when the quick-game login
            // runs.
            host.server.accounts.realNameSwitch = 0;
            host.init();
            // The adapter is registered before the login, so the result of verifying during login
            // reaches the events.
            Lgame.isReal(host.game, events(host));
            host.quickGame();
            tip(host, "实名");
            clickInDialog("l_dialog_tip_ensure");
            BaseAccountActivity page = host.launchStarted(BaseAccountActivity.class);
            assertEquals("实名认证", text(page, "l_account_base_title"));
            // The back button is hidden on this page, so the page cannot be left that way.
            assertEquals(View.GONE, page.findViewById(ResourceHelper.getIdRes(page, "l_account_base_back")).getVisibility());

            click(page, "l_real_name_ensure");
            // With both fields empty, the name is the first field checked, and its toast is read
            // at once.
            assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
            type(page, "l_real_name_input_name", "张三");
            // Fourteen digits are refused, and this toast is awaited rather than read at once.
            type(page, "l_real_name_input_id_card", "11010119900101");
            click(page, "l_real_name_ensure");
            host.waitForToast("身份证号格式有误");
            // The eighteen-digit number is accepted, which finishes the page and lets the login
            // complete.
            type(page, "l_real_name_input_id_card", "110101199001011234");
            click(page, "l_real_name_ensure");
            host.waitForToast("实名认证成功");
            assertTrue(page.isFinishing());
            host.waitFor("loginSuccess");
            // For this identity the callback reports adult as 0.
            assertEquals("realName:0", host.waitFor("realName"));

            Lgame.fetchRealNameStatus(host.game, events(host));
            // fetchRealNameStatus calls realName again with the same value through its own
            // adapter, which makes the count two.
            assertEquals(2, host.events.stream().filter("realName:0"::equals).count());
        }
    }

    @Test
    public void lockedRealNamePageKeepsBackAndCloseUntilVerified() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.server.accounts.realNameSwitch = 0;
            host.init();
            host.quickGame();
            tip(host, "实名");
            // Cancelling the tip lets the login finish without verifying.
            clickInDialog("l_dialog_tip_cancel");
            host.waitFor("loginSuccess");
            // A bound account is no longer a visitor: the real-name lock applies to it.
            BaseAccountActivity centre = host.openFromFloatMenu("l_float_menu_img_account");
            click(centre, "l_account_base_change_account");
            type(centre, "l_frg_change_account_input", "player02");
            type(centre, "l_frg_change_account_pwd_once_input", "secret02");
            type(centre, "l_frg_change_account_pwd_twice_input", "secret02");
            click(centre, "l_real_name_ensure");
            clickInDialog("l_dialog_tip_ensure");
            // After the bind, a two-button tip appears. Confirming it leaves the page open, and
            // pressing close only brings the tip back.
            host.waitUntil(() -> dialogShowing("l_dialog_tip_two_ensure"));
            clickInDialog("l_dialog_tip_two_ensure");
            click(centre, "l_account_base_close");
            assertTrue(dialogShowing("l_dialog_tip_two_ensure"));
            assertFalse(centre.isFinishing());
            clickInDialog("l_dialog_tip_two_ensure");

            Lgame.showRealNamePage(host.game, "请先实名", events(host));
            // showRealNamePage shows a tip first, and confirming it starts the page.
            clickInDialog("l_dialog_tip_ensure");
            BaseAccountActivity page = host.launchStarted(BaseAccountActivity.class);
            // On the locked page the back key and the close button each show the warning tip
            // instead of finishing the page.
            backKey(page);
            assertTrue(dialogShowing("l_dialog_tip_two_ensure"));
            clickInDialog("l_dialog_tip_two_ensure");
            click(page, "l_account_base_close");
            assertTrue(dialogShowing("l_dialog_tip_two_ensure"));
            clickInDialog("l_dialog_tip_two_ensure");
            assertFalse(page.isFinishing());

            type(page, "l_real_name_input_name", "李四");
            // An ID ending in X is accepted, and this one is reported with adult 1.
            type(page, "l_real_name_input_id_card", "11010120150101123X");
            click(page, "l_real_name_ensure");
            host.waitForToast("实名认证成功");
            assertTrue(page.isFinishing());
            assertEquals("realName:1", host.waitFor("realName"));
        }
    }
}
