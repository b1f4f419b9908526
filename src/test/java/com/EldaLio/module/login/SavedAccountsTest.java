/*
 * Exercises the saved login records through the host harness: a login stores a record, a later
 * login screen either logs that record in automatically or opens the switch screen, and the
 * drop-downs on the switch, account and phone fields fill or delete records. Each test starts a
 * fresh GameHost in try-with-resources, logs in one or more accounts against host.server, then
 * drives the screens with click, type, page and popupRow. The assertions compare visible text, the
 * login and logout events from host.waitFor, and what LoginUserStore holds afterwards.
 */
package com.EldaLio.module.login;

import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.clickInDialog;
import static com.EldaLio.GameHost.page;
import static com.EldaLio.GameHost.popupRow;
import static com.EldaLio.GameHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.point.FloatPoint;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.LoginEndpoints;

/** Saved accounts: auto-login, the switch-account screen after a logout, deleting records, the fields' drop-downs. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    /**
     * Reads the text of the field with that id; when the id names a compound field rather than a
     * TextView, the text comes from its record-input child or, failing that, its switch-input
     * child, and a view with neither ends in a ClassCastException.
     */
    private static String text(View root, String id) {
        View view = root.findViewById(ResourceHelper.getIdRes(root.getContext(), id));
        if (!(view instanceof TextView)) {
            View input = view.findViewById(ResourceHelper.getIdRes(root.getContext(), "l_view_record_input"));
            view = input != null ? input : view.findViewById(ResourceHelper.getIdRes(root.getContext(), "l_view_switch_input"));
        }
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theNextLoginLogsTheLastAccountInAutomatically() throws Exception {
        // login() returns the event string "loginSuccess:<userCode> <name>", so split(" ")[1] in
        // these tests picks out the name.
        try (GameHost host = GameHost.start()) {
            host.init();
            LoginEndpoints.Account alice = host.server.accounts.register("alice", "secret1", null);
            host.login("alice", "secret1");
            // Starting the login again with a saved record makes the login screen offer the
            // automatic login dialog instead of a form.
            host.startLogin();
            host.launchStarted(LoginActivity.class);
            // The dialog is checked after 200 ms, before the 2 s wait below lets the automatic
            // login go through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(GameHost.dialogShowing("k_dialog_auto_login_account"));
            assertEquals("账号 alice 登录中...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "k_dialog_auto_login_account"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals("loginSuccess:" + alice.userCode + " alice", host.waitFor("loginSuccess"));
            // Two requests: the explicit login above and the automatic one.
            assertEquals(2, host.server.received("Basic/Login").size());
        }
    }

    @Test
    public void afterTheUserCentresSwitchAccountTheSwitchScreenLogsTheSavedAccountIn() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            String first = host.login();
            // Opens the user centre from the floating point, the route a player takes to the
            // switch-account button.
            FloatPoint.getInstance().onAccountClick();
            BaseAccountActivity userCentre = host.launchStarted(BaseAccountActivity.class);
            click(userCentre, "l_user_center_switch_account");
            // The user centre's switch button logs out and closes itself before any new screen is
            // shown.
            assertEquals("onLogout:logout", host.waitFor("onLogout"));
            assertTrue(userCentre.isFinishing());
            host.startLogin();
            SwitchAccountActivity activity = host.launchStarted(SwitchAccountActivity.class);
            View switchPage = page(activity, "loginAccountSwitch");
            // The switch screen shows the name of the last login, taken from the success event
            // "loginSuccess:<code> <name>".
            assertEquals(first.split(" ")[1], text(switchPage, "k_frg_login_account_switch_account"));
            click(switchPage, "k_frg_login_account_switch_enter_game");
            assertEquals(first, host.waitFor("loginSuccess"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theAutoLoginsSwitchButtonOpensTheSwitchScreenWhereRecordsAreDeleted() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("alice", "secret1", null);
            // The tourist record is saved first, then alice, so alice is the latest record and the
            // one the switch screen shows.
            String tourist = host.login().split(" ")[1];
            host.login("alice", "secret1");
            host.startLogin();
            LoginActivity loginActivity = host.launchStarted(LoginActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The auto-login dialog's switch button cancels the automatic login and hands over to
            // the switch screen.
            clickInDialog("k_dialog_auto_login_switch_account");
            assertTrue(loginActivity.isFinishing());
            SwitchAccountActivity activity = host.launchStarted(SwitchAccountActivity.class);
            View switchPage = page(activity, "loginAccountSwitch");
            assertEquals("alice", text(switchPage, "k_frg_login_account_switch_account"));

            click(switchPage, "l_view_switch_drop_down");
            // Row 0 is alice, the latest record; the tip dialog must be confirmed before anything
            // is deleted.
            click(popupRow(0), "l_item_account_delete");
            clickInDialog("l_dialog_tip_ensure");
            List<LoginUser> saved = LoginUserStore.getLoginUsers();
            assertEquals(1, saved.size());
            assertEquals(tourist, saved.get(0).getName());
            // With alice gone the switch screen moves on to the next remaining record.
            assertEquals(tourist, text(switchPage, "k_frg_login_account_switch_account"));

            click(switchPage, "l_view_switch_drop_down");
            click(popupRow(0), "l_item_account_delete");
            clickInDialog("l_dialog_tip_ensure");
            assertTrue(LoginUserStore.getLoginUsers().isEmpty());
            // Deleting the last record leaves nothing to switch to, so the first login page takes
            // over.
            assertTrue(activity.getFragmentManager().findFragmentByTag("kLoginFirst").isVisible());
        }
    }

    @Test
    public void aDeleteTipClosedByBackLeavesTheNextDeleteItsOwnRecord() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("alice", "secret1", null);
            String tourist = host.login().split(" ")[1];
            host.login("alice", "secret1");
            Lgame.logout(host.game);
            host.waitFor("onLogout");
            host.startLogin();
            click(page(host.launchStarted(SwitchAccountActivity.class), "loginAccountSwitch"), "l_view_switch_drop_down");
            click(popupRow(0), "l_item_account_delete");
            // Closing the tip by back must drop the pending delete of row 0 rather than keep it
            // for the next confirm.
            ShadowDialog.getLatestDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            click(popupRow(1), "l_item_account_delete");
            // The new tip names the record of row 1 (the tourist), showing it was built for this
            // click and not the one cancelled above.
            assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "l_dialog_tip_message").contains(tourist));
            clickInDialog("l_dialog_tip_ensure");
            List<LoginUser> saved = LoginUserStore.getLoginUsers();
            assertEquals(1, saved.size());
            // Only the tourist record went, so the record picked in the cancelled tip (alice) is
            // kept.
            assertEquals("alice", saved.get(0).getName());
        }
    }

    @Test
    public void deletingARecordOnTheSwitchScreenGetsPastARecordWithNoName() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("alice", "secret1", null);
            String tourist = host.login().split(" ")[1];
            host.login("alice", "secret1");
            // A record with an empty name is pushed to the front of the store, ahead of alice and
            // the tourist.
            List<LoginUser> users = LoginUserStore.getLoginUsers();
            users.add(0, new LoginUser("", "", LoginUser.LoginType.ACCOUNT_PWD));
            LoginUserStore.saveLoginUsers(users);
            Lgame.logout(host.game);
            host.waitFor("onLogout");
            host.startLogin();
            click(page(host.launchStarted(SwitchAccountActivity.class), "loginAccountSwitch"), "l_view_switch_drop_down");
            click(popupRow(0), "l_item_account_delete");
            clickInDialog("l_dialog_tip_ensure");
            List<LoginUser> saved = LoginUserStore.getLoginUsers();
            assertEquals(1, saved.size());
            // From [blank, alice, tourist], one delete of row 0 leaves only the tourist, so
            // neither the nameless record nor alice survives.
            assertEquals(tourist, saved.get(0).getName());
        }
    }

    @Test
    public void theAccountFieldsDropDownFillsAndDeletesRecords() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("alice", "secret1", null);
            host.server.accounts.register("dave", "secret4", null);
            host.login("alice", "secret1");
            // dave logs in last, so dave is the record the account form fills in first.
            host.login("dave", "secret4");
            Lgame.logout(host.game);
            host.waitFor("onLogout");
            host.startLogin();
            click(page(host.launchStarted(SwitchAccountActivity.class), "loginAccountSwitch"),
                    "k_frg_login_account_switch_login_other_account");
            // The switch activity is read from its static field after the click, since that is the
            // instance whose first login page is shown next.
            SwitchAccountActivity activity = (SwitchAccountActivity) SwitchAccountActivity.mSwitchActivity;
            click(page(activity, "kLoginFirst"), "k_frg_login_first_account_login");
            View form = page(host.launchStarted(AccountPhoneActivity.class), "kAccountPwdLogin");
            assertEquals("dave", text(form, "k_frg_login_account_account"));
            assertEquals("secret4", text(form, "k_frg_login_account_password"));

            click(form, "l_view_record_drop_down");
            // Picking row 0 fills both the account and its saved password into the form.
            click(popupRow(0), "l_item_account_name");
            assertEquals("alice", text(form, "k_frg_login_account_account"));
            assertEquals("secret1", text(form, "k_frg_login_account_password"));
            click(form, "l_view_record_drop_down");
            click(popupRow(0), "l_item_account_delete");
            clickInDialog("l_dialog_tip_ensure");
            @SuppressWarnings("unchecked")
            List<LoginUser> records = (List<LoginUser>) LoginUserStore.get(activity, "key_saveUsers");
            assertEquals(1, records.size());
            assertEquals("dave", records.get(0).getName());
        }
    }

    /** Logs in with mobile and password on the phone page's password sub-page. */
    private static void phonePasswordLogin(GameHost host, String mobile, String password) {
        // Each call goes through the login screen afresh, so this works after an earlier login in
        // the same test.
        host.startLogin();
        click(host.launchStarted(LoginActivity.class), "k_frg_login_first_phone_login");
        AccountPhoneActivity activity = host.launchStarted(AccountPhoneActivity.class);
        type(page(activity, "kPhoneLogin"), "k_frg_login_phone_number", mobile);
        click(page(activity, "kPhoneLogin"), "k_frg_login_phone_pwd_login");
        type(page(activity, "kPhonePwdLogin"), "k_frg_login_phone_pwd_password", password);
        click(page(activity, "kPhonePwdLogin"), "k_frg_login_phone_pwd_login");
        // Blocks until the login succeeds, so the phone record is saved before the next call.
        host.waitFor("loginSuccess");
    }

    @Test
    public void thePhoneFieldsDropDownFillsAndDeletesRecords() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.server.accounts.register("carol", "pw123456", "13900139000");
            host.server.accounts.register("frank", "pw654321", "13700137000");
            phonePasswordLogin(host, "13900139000", "pw123456");
            // frank's phone logs in last, so it is the number the phone page fills in.
            phonePasswordLogin(host, "13700137000", "pw654321");
            Lgame.logout(host.game);
            host.waitFor("onLogout");
            host.startLogin();
            SwitchAccountActivity activity = host.launchStarted(SwitchAccountActivity.class);
            click(page(activity, "loginAccountSwitch"), "k_frg_login_account_switch_login_other_account");
            click(page(activity, "kLoginFirst"), "k_frg_login_first_phone_login");
            View phonePage = page(host.launchStarted(AccountPhoneActivity.class), "kPhoneLogin");
            assertEquals("13700137000", text(phonePage, "k_frg_login_phone_number"));
            // The field works on after it is taken out of the page and put back.
            View field = phonePage.findViewById(ResourceHelper.getIdRes(activity, "k_frg_login_phone_number"));
            ViewGroup parent = (ViewGroup) field.getParent();
            int index = parent.indexOfChild(field);
            parent.removeView(field);
            parent.addView(field, index);

            click(phonePage, "l_view_record_drop_down");
            click(popupRow(0), "l_item_account_name");
            assertEquals("13900139000", text(phonePage, "k_frg_login_phone_number"));
            click(phonePage, "l_view_record_drop_down");
            click(popupRow(0), "l_item_account_delete");
            clickInDialog("l_dialog_tip_ensure");
            @SuppressWarnings("unchecked")
            List<LoginUser> records = (List<LoginUser>) LoginUserStore.get(activity, "key_saveUsers_of_phone");
            assertEquals(1, records.size());
            assertEquals("13700137000", records.get(0).getName());
        }
    }
}
