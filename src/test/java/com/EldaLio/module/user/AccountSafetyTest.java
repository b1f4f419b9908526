/*
 * Exercises the account pages hosted by BaseAccountActivity against the account store on
 * host.server: binding a phone with an SMS code and its resend timer, changing and unbinding the
 * phone, changing the password, and binding a user name and password to the login. Each test
 * starts a GameHost, logs in with userLogin, and reaches a page either through Lgame.isBindPhone
 * or through the floating menu. It then drives the page by view id names with the click, type and
 * clickInDialog helpers. Client-side refusals are read from the latest toast at once, while
 * replies are awaited with waitForToast, and results are then checked on host.server.accounts.
 */
package com.EldaLio.module.user;

import static com.EldaLio.GameHost.backKey;
import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.clickInDialog;
import static com.EldaLio.GameHost.text;
import static com.EldaLio.GameHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.EldaLio.GameHost;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    /** Asks for an SMS code on a bind/unbind page and types the one the stand-in sent. */
    private static void smsCode(GameHost host, BaseAccountActivity page, String mobile) {
        // The order matters: the test waits until the server has recorded a code for this mobile
        // and then for the sent toast, so the code typed next is the one the server will check.
        click(page, "verifyTv");
        host.waitUntil(() -> host.server.accounts.smsCode(mobile) != null);
        host.waitForToast("验证码已发送");
        // The code is read back from the server by mobile, so it works whatever value the server
        // generated.
        type(page, "verifyET", host.server.accounts.smsCode(mobile));
    }

    /** Lgame.isBindPhone on a tourist: the prompt, then the bind-phone page (showingType 5). */
    private static BaseAccountActivity bindPhonePage(GameHost host) {
        // The empty string is passed as given. The callback adds hadBindPhone to the events, while
        // the test expects the tip dialog that follows to open the page.
        Lgame.isBindPhone(host.game, "", () -> host.events.add("hadBindPhone"));
        // Confirming the tip is what starts the page, and launchStarted then builds the activity
        // that was started.
        clickInDialog("l_dialog_tip_ensure");
        return host.launchStarted(BaseAccountActivity.class);
    }

    @Test
    public void bindPhoneFromTheGameWithTheSmsCodeAndItsTimer() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            BaseAccountActivity page = bindPhonePage(host);
            assertEquals("绑定手机", text(page, "l_account_base_title"));
            // As the entry page, the back key closes it.
            backKey(page);
            // The page is finishing right after the back key, with no dialog in between.
            assertTrue(page.isFinishing());
            page = bindPhonePage(host);
            // Seven digits fail the client-side format check, so the toast is read at once without
            // waiting for a reply.
            type(page, "phoneET", "1380000");
            click(page, "verifyTv");
            assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());

            type(page, "phoneET", "13800000001");
            smsCode(host, page, "13800000001");
            // The timer is the verifyTv button itself, which is disabled while it counts down.
            View timer = page.findViewById(ResourceHelper.getIdRes(page, "verifyTv"));
            assertFalse(timer.isEnabled());
            // Advancing the main looper by 61 seconds lets the countdown finish, after which the
            // button shows its resend text and is enabled again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals("重新获取验证码", text(page, "verifyTv"));
            assertTrue(timer.isEnabled());

            String code = text(page, "verifyET");
            // This picks a wrong code that can never equal the real one: if the real code is
            // 000000 it types 111111, and otherwise it types 000000.
            type(page, "verifyET", "000000".equals(code) ? "111111" : "000000");
            click(page, "bindPhoneBtn");
            // The wrong code is refused in a reply, so the toast is awaited, and the real code is
            // typed back before binding again.
            host.waitForToast("验证码错误");
            type(page, "verifyET", code);
            click(page, "bindPhoneBtn");
            host.waitForToast("绑定成功");
            assertTrue(page.isFinishing());
            // The server now holds the mobile for this user, which is what the bind request
            // changed.
            assertEquals("13800000001", host.server.accounts.account(userCode).mobile);

            // With a phone bound, isBindPhone now calls back, and the test waits for hadBindPhone
            // instead of a prompt.
            Lgame.isBindPhone(host.game, "", () -> host.events.add("hadBindPhone"));
            host.waitFor("hadBindPhone");
        }
    }

    /** Binds the mobile through the page that Lgame.isBindPhone opens. */
    private static void bindPhone(GameHost host, String mobile) {
        BaseAccountActivity page = bindPhonePage(host);
        type(page, "phoneET", mobile);
        smsCode(host, page, mobile);
        click(page, "bindPhoneBtn");
        // Waiting for the success toast makes sure the server has the mobile before the caller
        // opens the next page.
        host.waitForToast("绑定成功");
    }

    @Test
    public void changePhoneRebindsTheAccountToTheNewMobile() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            bindPhone(host, "13800000002");
            // The page opens on the user centre, and the clicks that follow go to account info,
            // then change password, then change phone.
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            click(page, "l_user_center_account");
            click(page, "l_user_info_change_pwd");
            click(page, "l_frg_base_change_pwd_phone");
            assertEquals("修改手机", text(page, "l_account_base_title"));
            type(page, "phoneET", "13800000003");
            smsCode(host, page, "13800000003");
            click(page, "bindPhoneBtn");
            host.waitForToast("绑定成功");
            // After success the page goes back to the change-password page it was reached from,
            // and the server stores the new mobile.
            assertEquals("修改密码", text(page, "l_account_base_title"));
            assertEquals("13800000003", host.server.accounts.account(userCode).mobile);
        }
    }

    @Test
    public void unbindPhoneThenOffersToBindAnAccount() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            bindPhone(host, "13800000004");
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            click(page, "l_user_center_account");
            click(page, "l_user_info_unbind_phone");
            assertEquals("解绑手机", text(page, "l_account_base_title"));
            // The phone field is prefilled with the bound mobile, so the test only has to supply
            // the code.
            assertEquals("13800000004", text(page, "phoneET"));
            click(page, "unbindingPhoneBtn");
            // Without a code the client refuses before any request, so the toast is read at once.
            assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
            smsCode(host, page, "13800000004");
            click(page, "unbindingPhoneBtn");
            host.waitForToast("解绑成功");
            // Unbinding clears the mobile on the server to null.
            assertEquals(null, host.server.accounts.account(userCode).mobile);
            // Confirming the follow-up tip switches the same page to the bind-account form.
            clickInDialog("l_dialog_tip_ensure");
            assertEquals("绑定账号", text(page, "l_account_base_title"));
        }
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            LoginEndpoints.Account account = host.server.accounts.account(userCode);
            // The known hash is set on the server's account object, and the final assertion reads
            // that same object to see the new hash.
            account.passwordHash = LoginEndpoints.hash("oldpass1");
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            click(page, "l_user_center_account");
            click(page, "l_user_info_change_pwd");
            click(page, "l_frg_base_change_pwd_password");
            // With every field empty, the old-password check is the first to fail.
            click(page, "l_frg_modify_pwd_ensure");
            assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
            type(page, "l_frg_modify_pwd_old", "wrongpass");
            type(page, "l_frg_modify_pwd_new", "newpass1");
            type(page, "l_frg_modify_pwd_confirm", "newpass2");
            click(page, "l_frg_modify_pwd_ensure");
            // The mismatch between the new password and its confirmation is caught on the client,
            // before the old password is sent.
            assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
            type(page, "l_frg_modify_pwd_confirm", "newpass1");
            click(page, "l_frg_modify_pwd_ensure");
            // Only the server can judge the old password, so this refusal arrives as an awaited
            // toast.
            host.waitForToast("原密码错误");
            type(page, "l_frg_modify_pwd_old", "oldpass1");
            click(page, "l_frg_modify_pwd_ensure");
            host.waitForToast("密码修改成功");
            assertEquals(LoginEndpoints.hash("newpass1"), account.passwordHash);
        }
    }

    @Test
    public void bindAccountFromTheHeaderLinkSetsNameAndPassword() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            click(page, "l_account_base_change_account");
            assertEquals("绑定账号", text(page, "l_account_base_title"));
            // Opened from the header, the back key returns to the page below.
            backKey(page);
            assertEquals("用户中心", text(page, "l_account_base_title"));
            click(page, "l_account_base_change_account");
            click(page, "l_real_name_ensure");
            // An empty account name is the first field checked.
            assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
            type(page, "l_frg_change_account_input", "player01");
            // Five characters fall outside the 6 to 20 length rule that the toast states.
            type(page, "l_frg_change_account_pwd_once_input", "12345");
            type(page, "l_frg_change_account_pwd_twice_input", "12345");
            click(page, "l_real_name_ensure");
            assertEquals("密码需6~20位长度", ShadowToast.getTextOfLatestToast());
            type(page, "l_frg_change_account_pwd_once_input", "secret01");
            type(page, "l_frg_change_account_pwd_twice_input", "secret01");
            click(page, "l_real_name_ensure");
            // Submitting shows a confirmation tip, and the request goes out only once it is
            // confirmed.
            clickInDialog("l_dialog_tip_ensure");
            // The header is polled until it shows the new name, because the reply arrives
            // asynchronously.
            host.waitUntil(() -> "当前账号:player01".equals(text(page, "l_account_base_account_name")));
            assertEquals("用户中心", text(page, "l_account_base_title"));
            // Once the account is bound, the header link that opened the bind form is hidden.
            assertEquals(View.GONE, page.findViewById(ResourceHelper.getIdRes(page, "l_account_base_change_account")).getVisibility());
            LoginEndpoints.Account account = host.server.accounts.account(userCode);
            assertEquals("player01", account.userName);
            assertEquals(LoginEndpoints.hash("secret01"), account.passwordHash);
        }
    }

    @Test
    public void bindAccountReplyAfterThePageWasClosedSavesTheAccountWithoutACrash() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.userLogin();
            // The controller is kept so that the page's lifecycle can be driven by hand below.
            ActivityController<BaseAccountActivity> controller = host.openFromFloatMenuController("l_float_menu_img_account");
            BaseAccountActivity page = controller.get();
            // A crash would be written to this file under the package's folder in external
            // storage, and the test checks at the end that it does not exist.
            File crashLog = new File(Environment.getExternalStorageDirectory(), page.getPackageName() + "/crash_log_file_name.log");
            click(page, "l_account_base_change_account");
            type(page, "l_frg_change_account_input", "player02");
            type(page, "l_frg_change_account_pwd_once_input", "secret02");
            type(page, "l_frg_change_account_pwd_twice_input", "secret02");
            click(page, "l_real_name_ensure");
            // The player leaves before the reply (the stand-in answers the bind under this lock), and the system destroys the page.
            synchronized (host.server.accounts) {
                clickInDialog("l_dialog_tip_ensure");
                controller.pause().stop().destroy();
            }
            // The user kept by UserManager still takes the new name from the reply, even though
            // the page that asked for it was destroyed.
            host.waitUntil(() -> "player02".equals(UserManager.getInstance().getUser().getUserName()));
            assertFalse(crashLog.exists());
        }
    }
}
