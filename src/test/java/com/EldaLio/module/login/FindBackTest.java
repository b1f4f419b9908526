/*
 * Covers the find-back page, reached after a login and a logout. The first test checks that only
 * the accounts used on this device are listed. The second resets a password with the SMS code the
 * host's server issued. openFindBack walks four screens in a fixed order, because each
 * launchStarted takes the activity the preceding click started. Both tests log in first so the
 * switch screen and the device's account list have something to show.
 */
package com.EldaLio.module.login;

import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.page;
import static com.EldaLio.GameHost.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.EldaLio.GameHost;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LoginEndpoints;

/** "忘记密码" on the account page: find the accounts of this device, reset a password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FindBackTest {

    /** After a login and a logout: the switch screen, "其他账号登录", "账号登录", "忘记密码". */
    private static BaseAccountActivity openFindBack(GameHost host) {
        // A logout is needed so startLogin shows the switch screen rather than logging straight
        // back in.
        Lgame.logout(host.game);
        host.waitFor("onLogout");
        host.startLogin();
        SwitchAccountActivity switchActivity = host.launchStarted(SwitchAccountActivity.class);
        click(page(switchActivity, "loginAccountSwitch"), "k_frg_login_account_switch_login_other_account");
        click(page(switchActivity, "kLoginFirst"), "k_frg_login_first_account_login");
        click(page(host.launchStarted(AccountPhoneActivity.class), "kAccountPwdLogin"), "k_frg_login_account_forget");
        return host.launchStarted(BaseAccountActivity.class);
    }

    @Test
    public void findAccountListsTheAccountsUsedOnThisDevice() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            // Two accounts exist on the server but only alice logs in here. The list must
            // therefore hold 1 entry, not 2.
            host.server.accounts.register("alice", "secret1", null);
            host.server.accounts.register("erin", "secret5", null);
            host.login("alice", "secret1");
            BaseAccountActivity activity = openFindBack(host);
            click(activity, "l_frg_find_back_account_layout");
            ListView list = activity.findViewById(ResourceHelper.getIdRes(activity, "l_frg_find_account_list"));
            // The list's adapter is set only after the lookup returns, so the test waits for it.
            host.waitUntil(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("alice", list.getAdapter().getItem(0));
        }
    }

    @Test
    public void findPasswordSetsANewPasswordWithTheSmsCode() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            LoginEndpoints.Account alice = host.server.accounts.register("alice", "secret1", "13700137000");
            host.login("alice", "secret1");
            BaseAccountActivity activity = openFindBack(host);
            click(activity, "l_frg_find_back_password_layout");
            View form = activity.getWindow().getDecorView();
            click(form, "l_frg_find_password_send");
            // An empty number is rejected at once; the toast is asserted without waiting.
            assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
            type(form, "l_frg_find_password_phone", "13700137000");
            click(form, "l_frg_find_password_send");
            // Polls until the server has a code for this number, then reads it once.
            host.waitUntil(() -> host.server.accounts.smsCode("13700137000") != null);
            String code = host.server.accounts.smsCode("13700137000");

            type(form, "l_frg_find_password_new", "newpass1");
            type(form, "l_frg_find_password_again", "newpass2");
            type(form, "l_frg_find_password_code", code);
            click(form, "l_frg_find_password_submit");
            // Mismatched passwords are rejected locally with the code untouched, so the toast is
            // asserted without waiting.
            assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
            type(form, "l_frg_find_password_again", "newpass1");
            // Picks a code sure to differ from the real one: "111111" if the real one is "000000",
            // otherwise "000000".
            type(form, "l_frg_find_password_code", code.equals("000000") ? "111111" : "000000");
            click(form, "l_frg_find_password_submit");
            // A wrong code is refused by the server, so this toast is waited for.
            host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            type(form, "l_frg_find_password_code", code);
            click(form, "l_frg_find_password_submit");
            host.waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // The account's stored hash must now be the hash of the new password.
            assertEquals(LoginEndpoints.hash("newpass1"), alice.passwordHash);
            // The first code request the server received must carry type "4".
            assertEquals("4", host.server.received("General/MobileCode").get(0).get("type"));
        }
    }
}
