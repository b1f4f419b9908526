/*
 * Each test starts a fresh host, runs init, and walks one route through LoginActivity and the
 * AccountPhoneActivity fragments, looked up by tag, typing into and clicking views by resource
 * name. Checks fall into three kinds: toasts for rejected input, the "loginSuccess:<userCode>
 * <name>" event, and state left behind, such as saved LoginUser entries, server accounts and
 * request fields. Toasts for checks made on the device are asserted at once; those that need a
 * server reply are waited for with waitForToast.
 */
package com.EldaLio.module.login;

import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.page;
import static com.EldaLio.GameHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.LoginEndpoints;

/** The login page's ways in: quick game, account + password, registration, phone code, phone + password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void waitForToast(GameHost host, String text) {
        // Polls until the newest toast matches, for messages that come back from a server request.
        host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lgame.login, then the login page's button that opens AccountPhoneActivity. */
    private static AccountPhoneActivity open(GameHost host, String button) {
        // The click must follow launchStarted, since the button lives on the login page that
        // launch creates.
        host.startLogin();
        click(host.launchStarted(LoginActivity.class), button);
        return host.launchStarted(AccountPhoneActivity.class);
    }

    @Test
    public void quickGameLogsInTheDevicesTouristAccountAndClosesTheLoginPage() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            String event = host.login();
            // Strips the prefix and takes the text before the first space. Worked example:
            // "loginSuccess:1001 tourist1001" yields 1001, and the name must then be "tourist"
            // plus that code.
            String userCode = event.substring("loginSuccess:".length()).split(" ")[0];
            assertEquals("loginSuccess:" + userCode + " tourist" + userCode, event);
            // Either the static reference was cleared or the page is finishing; both count as
            // closed.
            assertTrue(LoginActivity.mLoginActivity == null || LoginActivity.mLoginActivity.isFinishing());
            List<LoginUser> saved = LoginUserStore.getLoginUsers();
            // The newest entry is taken to be last in the saved list.
            assertEquals(LoginUser.LoginType.FAST_LOGIN, saved.get(saved.size() - 1).getType());
        }
    }

    @Test
    public void accountLoginChecksTheFieldsAndThePassword() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            LoginEndpoints.Account alice = host.server.accounts.register("alice", "secret1", null);
            host.startLogin();
            LoginActivity first = host.launchStarted(LoginActivity.class);
            click(first, "k_frg_login_first_account_login");
            AccountPhoneActivity activity = host.launchStarted(AccountPhoneActivity.class);
            View form = page(activity, "kAccountPwdLogin");
            click(form, "k_frg_login_account_login");
            // An empty account is rejected before any request, so the toast is checked at once.
            assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
            type(form, "k_frg_login_account_account", "alice");
            type(form, "k_frg_login_account_password", "wrong1");
            click(form, "k_frg_login_account_login");
            // The wrong password is refused by the server, so the toast is waited for.
            waitForToast(host, "密码错误");
            type(form, "k_frg_login_account_password", "secret1");
            click(form, "k_frg_login_account_login");
            assertEquals("loginSuccess:" + alice.userCode + " alice", host.waitFor("loginSuccess"));
            // Success closes both the form and the login page under it.
            assertTrue(activity.isFinishing() && first.isFinishing());
        }
    }

    @Test
    public void registrationShowsTheAgreementsAndLogsTheNewAccountIn() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("Agreement", "https://api.sdk.example/agreement.html");
        init.put("Privacy", "https://api.sdk.example/privacy.html");
        try (GameHost host = GameHost.start(init)) {
            host.init();
            AccountPhoneActivity activity = open(host, "k_frg_login_first_account_login");
            click(page(activity, "kAccountPwdLogin"), "k_frg_login_account_register");
            View form = page(activity, "kAccountRegister");

            TextView protocol = form.findViewById(ResourceHelper.getIdRes(activity, "k_frg_login_register_protocol"));
            // Spans come back in text order: index 1 opens the privacy page inside
            // BaseAccountActivity, and index 0 the agreement.
            ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
            links[1].onClick(protocol);
            WebView privacy = host.launchStarted(BaseAccountActivity.class).findViewById(
                    ResourceHelper.getIdRes(activity, "l_frg_protocol_webview"));
            assertEquals("https://api.sdk.example/privacy.html", shadowOf(privacy).getLastLoadedUrl());
            links[0].onClick(protocol);
            // peek leaves the intent queued; its extras protocol_Type 1 and showingType 6 identify
            // the agreement page.
            Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals(1, agreement.getIntExtra("protocol_Type", 0));
            assertEquals(6, agreement.getIntExtra("showingType", 0));

            type(form, "k_frg_login_register_account", "bob");
            click(form, "k_frg_login_register_submit");
            assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
            type(form, "k_frg_login_register_password", "12345");
            click(form, "k_frg_login_register_submit");
            // "12345" has 5 characters, below the 6 to 20 range. "secret22" has 8 and passes.
            assertEquals("密码需6~20位长度", ShadowToast.getTextOfLatestToast());
            type(form, "k_frg_login_register_password", "secret22");
            click(form, "k_frg_login_register_submit");
            String event = host.waitFor("loginSuccess");
            assertEquals("loginSuccess:" + host.server.accounts.find("bob").userCode + " bob", event);
            // The server stores the hash of the chosen password, not the password itself.
            assertEquals(LoginEndpoints.hash("secret22"), host.server.accounts.find("bob").passwordHash);
        }
    }

    @Test
    public void phoneCodeLoginChecksTheNumberAndTheSmsCode() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            AccountPhoneActivity activity = open(host, "k_frg_login_first_phone_login");
            View phonePage = page(activity, "kPhoneLogin");
            // A 7-digit number fails the format check; the 11-digit one below is accepted.
            type(phonePage, "k_frg_login_phone_number", "1380013");
            click(phonePage, "k_frg_login_phone_next");
            assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
            type(phonePage, "k_frg_login_phone_number", "13800138000");
            click(phonePage, "k_frg_login_phone_next");
            // The code page exists only after the server answers, so its fragment tag is polled.
            host.waitUntil(() -> activity.getFragmentManager().findFragmentByTag("kPhoneCodeLogin") != null);
            // The server keeps the code it issued for this number, which the test types back in.
            String code = host.server.accounts.smsCode("13800138000");

            View codePage = page(activity, "kPhoneCodeLogin");
            // A value sure to differ from the real code, so the server refuses it.
            type(codePage, "k_frg_login_phone_code_input", code.equals("000000") ? "111111" : "000000");
            click(codePage, "k_frg_login_phone_code_login");
            waitForToast(host, "验证码错误");
            type(codePage, "k_frg_login_phone_code_input", code);
            click(codePage, "k_frg_login_phone_code_login");
            String event = host.waitFor("loginSuccess");
            LoginEndpoints.Account account = host.server.accounts.find("13800138000");
            assertEquals("loginSuccess:" + account.userCode + " 13800138000", event);
            List<LoginUser> saved = LoginUserStore.getLoginUsers();
            // A code login is saved as PHONE_CODE, which the second login below reuses.
            assertEquals(LoginUser.LoginType.PHONE_CODE, saved.get(saved.size() - 1).getType());

            // the saved credential logs the phone in again automatically
            host.startLogin();
            host.launchStarted(LoginActivity.class);
            // Advances the looper clock 2.2 s so the login page's delayed automatic login runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
            assertEquals(event, host.waitFor("loginSuccess"));
            // Index 2 is the third CodeLogin request the server received; its codeType must be
            // "1".
            assertEquals("1", host.server.received("Basic/CodeLogin").get(2).get("codeType"));
        }
    }

    @Test
    public void phonePasswordLoginUsesTheBoundMobile() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            LoginEndpoints.Account carol = host.server.accounts.register("carol", "pw123456", "13900139000");
            AccountPhoneActivity activity = open(host, "k_frg_login_first_phone_login");
            View phonePage = page(activity, "kPhoneLogin");
            type(phonePage, "k_frg_login_phone_number", "13900139000");
            // This button carries the typed number over to the password page.
            click(phonePage, "k_frg_login_phone_pwd_login");
            View pwdPage = page(activity, "kPhonePwdLogin");
            click(pwdPage, "k_frg_login_phone_pwd_login");
            // An empty password is rejected at once, so the toast is checked without waiting.
            assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
            type(pwdPage, "k_frg_login_phone_pwd_password", "pw123456");
            click(pwdPage, "k_frg_login_phone_pwd_login");
            assertEquals("loginSuccess:" + carol.userCode + " carol", host.waitFor("loginSuccess"));
            // The password login sends the phone number as userName, and the event names the bound
            // account, carol.
            assertEquals("13900139000", host.server.received("Basic/Login").get(0).get("userName"));
        }
    }
}
