/*
 * Covers the user centre and the other BaseAccountActivity pages that the floating menu opens.
 * These include account info with copying the user ID and switching account, paged payment
 * records, claiming a gift bag for a chosen server and role, reloading gifts after a restart,
 * customer-service links, and how the back key, back button and close button act on each page.
 * Small helpers look up views by id name, click inside a list row or dialog and then idle the main
 * looper, read the clipboard, and take the next started intent. Data is prepared on host.server
 * before the pages open, and results are checked both on screen and on the server.
 */
package com.EldaLio.module.user;

import static com.EldaLio.GameHost.backKey;
import static com.EldaLio.GameHost.click;
import static com.EldaLio.GameHost.clickInDialog;
import static com.EldaLio.GameHost.dialogShowing;
import static com.EldaLio.GameHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.EldaLio.GameHost;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.ExtraDataTest;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.payment2.PaymentTest;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void userCentreShowsTheAccountCopiesItsIdAndSwitchesAccount() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            // login returns an event of the form loginSuccess:<id> <name>. Dropping the prefix and
            // splitting on the space gives the user ID at index 0 and the account name at index 1;
            // for example, loginSuccess:42 abc gives 42 and abc.
            String[] user = host.login().substring("loginSuccess:".length()).split(" ");
            // The listener records the object it receives, so the switch-account step below can be
            // checked through host.events.
            Lgame.setUserListener(new UserApiListenerInfo() {
                @Override
                public void onLogout(Object obj) {
                    host.events.add("logout:" + obj);
                }
            });
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            assertEquals("用户中心", text(page, "l_account_base_title"));
            assertEquals("当前账号:" + user[1], text(page, "l_account_base_account_name"));

            click(page, "l_user_center_account");
            assertEquals("用户信息", text(page, "l_account_base_title"));
            click(page, "l_user_info_account_id");
            // The account-ID row copies the user ID from the login event to the clipboard.
            assertEquals(user[0], clipboard(page));
            assertEquals("用户ID复制成功", ShadowToast.getTextOfLatestToast());

            click(page, "l_account_base_back");
            assertEquals("用户中心", text(page, "l_account_base_title"));
            click(page, "l_user_center_switch_account");
            // Switching account calls onLogout with the string logout and finishes the page.
            assertEquals("logout:logout", host.waitFor("logout"));
            assertTrue(page.isFinishing());
        }
    }

    private static ListView list(BaseAccountActivity page, String id) {
        return (ListView) page.findViewById(ResourceHelper.getIdRes(page, id));
    }

    /** Clicks the view of that id name in a row of the list. */
    private static void clickInRow(ListView list, int position, String id) {
        // The adapter is asked for a row with no view to reuse, and the click on the view inside
        // it runs that row's listener. Idling the looper afterwards lets any work it posted
        // complete.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(ResourceHelper.getIdRes(list.getContext(), id)).performClick();
        // Without this idle, toasts or page changes posted by the click would not yet be visible
        // to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickIn(Dialog dialog, String id) {
        dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clipboard(Context context) {
        // The clip's first item holds the text that the page copied.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void paymentRecordsLoadPageByPageAndCopyTheOrderId() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            // Eleven orders are placed, one more than the first page of records holds.
            for (int i = 1; i <= 11; i++) {
                host.pay(PaymentTest.info(userCode, "gold60"));
            }
            // Each order's answer opens its recharge page (left unpaid): all must be in before the user centre's.
            for (int i = 1; i <= 11; i++) {
                // Each recharge intent is taken off the queue of started activities, so that none
                // of them is mistaken for the user centre opened next.
                host.waitUntil(GameHost::hasStartedActivity);
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_account");
            click(page, "l_user_center_account");
            click(page, "l_user_info_recharge_record");
            assertEquals("充值记录", text(page, "l_account_base_title"));
            ListView records = list(page, "l_frg_recharge_record_listView");
            // The first load shows 10 of the 11 records. Selecting position 9, the last row
            // loaded, fetches the next page and brings the count to 11.
            host.waitUntil(() -> records.getAdapter().getCount() == 10);
            records.setSelection(9);
            host.waitUntil(() -> records.getAdapter().getCount() == 11);
            clickInRow(records, 0, "copyOrderId");
            // Row 0 matches the order at index 10 of the server's list, which is the eleventh
            // order.
            assertEquals(host.server.pay.orders().get(10).orderId, clipboard(page));
            assertEquals("订单号复制成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void giftBagIsClaimedForAChosenServerAndRoleAndItsCodeCopied() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            Map<String, String> content = new LinkedHashMap<>();
            content.put("金币", "100");
            content.put("钻石", "10");
            // The gift is created with a total of 2, so one claim takes its remaining share from
            // 100% to 50%.
            String giftId = host.server.user.addGift("新手礼包", "新手专属", content, 2).id;
            // The role from ExtraDataTest is tied to this user, so the server lists it under
            // userCode.
            ExtraDataInfo role = ExtraDataTest.role("enterServer");
            role.setUserCode(userCode);
            Lgame.setExtraData(host.game, role);
            // A scene that names no server or role adds none to the picker.
            ExtraDataInfo exit = new ExtraDataInfo();
            exit.setScene_Id("exitServer");
            exit.setUserCode(userCode);
            Lgame.setExtraData(host.game, exit);
            // The server keeps an entry for each of the two setExtraData calls, yet the picker
            // below lists a single server.
            host.waitUntil(() -> host.server.game.roles(userCode).size() == 2);
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_gift_bag");
            assertEquals("礼包", text(page, "l_account_base_title"));
            ListView gifts = list(page, "l_frg_gift_bag_listView");
            host.waitUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
            clickInRow(gifts, 0, "l_item_gift_bag_operate");
            assertEquals("礼包详情", text(page, "l_account_base_title"));
            host.waitUntil(() -> "100%".equals(text(page, "k_item_gift_bag_detail_leaveCount")));
            assertEquals("新手礼包", text(page, "k_item_gift_bag_detail_name"));
            // The detail list has one row per content entry, and two entries were added.
            assertEquals(2, list(page, "k_item_gift_bag_detail_listView").getAdapter().getCount());

            click(page, "k_item_gift_bag_detail_operate");
            host.waitUntil(() -> dialogShowing("k_dialog_gift_bag_select_ensure"));
            Dialog select = ShadowDialog.getLatestDialog();
            // Confirming before a server is chosen is refused on the client, and the toast is read
            // at once.
            clickIn(select, "k_dialog_gift_bag_select_ensure");
            assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
            clickIn(select, "k_dialog_gift_bag_select_sever_rl");
            ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdRes(page, "k_dialog_server_or_role_listView"));
            assertEquals(1, servers.getAdapter().getCount());
            // The item click picks the only server, and the same dialog list view is reused for
            // roles afterwards.
            servers.performItemClick(null, 0, 0);
            // The roles arrive after the server was chosen (a loading dialog shows meanwhile).
            host.waitUntil(() -> {
                // The role field is clicked again on each poll until its list dialog is showing,
                // because a click made before the roles arrive opens nothing.
                if (!dialogShowing("k_dialog_server_or_role_listView")) {
                    clickIn(select, "k_dialog_gift_bag_select_role_rl");
                }
                return dialogShowing("k_dialog_server_or_role_listView");
            });
            ((ListView) ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdRes(page, "k_dialog_server_or_role_listView")))
                    .performItemClick(null, 0, 0);
            // After picking the first role, the select dialog shows that role's name.
            assertEquals("勇者", ((android.widget.TextView) select.findViewById(ResourceHelper.getIdRes(page, "k_dialog_gift_bag_select_role"))).getText().toString());
            clickIn(select, "k_dialog_gift_bag_select_ensure");
            // One claim out of a total of 2 leaves 50%, which confirms that the claim went
            // through.
            host.waitUntil(() -> "50%".equals(text(page, "k_item_gift_bag_detail_leaveCount")));
            // The detail that the claim reloads replaces the content rows.
            assertEquals(2, list(page, "k_item_gift_bag_detail_listView").getAdapter().getCount());
            // The code the server issued for this user is compared with the one shown and the one
            // copied.
            String code = host.server.user.claimedCode(giftId, userCode);
            assertEquals(code, text(page, "k_item_gift_bag_detail_code"));
            click(page, "k_item_gift_bag_detail_copy");
            assertEquals(code, clipboard(page));
            assertEquals("礼包码复制成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void giftsLoadedOnARestartAfterAnEmptyListAreShown() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.userLogin();
            ActivityController<BaseAccountActivity> controller = host.openFromFloatMenuController("l_float_menu_img_gift_bag");
            BaseAccountActivity page = controller.get();
            // The test waits until the empty view shows, so the first load has finished with no
            // gifts before one is added.
            host.waitUntil(() -> visibility(page, "l_frg_gift_bag_noData") == View.VISIBLE);
            host.server.user.addGift("周礼包", "每周", Collections.singletonMap("金币", "50"), 5);
            // The player switches away and comes back: the list is loaded again.
            controller.pause().stop().restart().start().resume();
            ListView gifts = list(page, "l_frg_gift_bag_listView");
            host.waitUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
            // After the reload the list is shown and the empty view is hidden again.
            assertEquals(View.VISIBLE, gifts.getVisibility());
            assertEquals(View.GONE, visibility(page, "l_frg_gift_bag_noData"));
        }
    }

    @Test
    public void customServiceHandsQqGroupAndPhoneToTheirApps() throws Exception {
        // These values go into GameHost.start and supply the contact entries that the
        // customer-service page turns into intents.
        Map<String, Object> init = new HashMap<>();
        init.put("QQ", "800123");
        init.put("NewQQ", "mqqwpa://im/chat?chat_type=wpa&uin=800123");
        init.put("QQGroup", "123456");
        init.put("Phone", "4008001234");
        try (GameHost host = GameHost.start(init)) {
            // Starting an ACTION_CALL intent needs the CALL_PHONE permission, so it is granted
            // before the phone row is clicked.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            host.userLogin();
            BaseAccountActivity page = host.openFromFloatMenu("l_float_menu_img_custom_service");
            assertEquals("客服", text(page, "l_account_base_title"));
            click(page, "l_frg_custom_service_qq_layout");
            clickInDialog("l_dialog_tip_ensure");
            // The chat row opens the configured chat URI unchanged, after its tip is confirmed.
            assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123", startedData(Intent.ACTION_VIEW));
            click(page, "l_frg_custom_service_qqGroup_layout");
            clickInDialog("l_dialog_tip_ensure");
            // The group row builds a card URI whose uin is the configured group number.
            assertEquals("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456&card_type=group&source=qrcode",
                    startedData(Intent.ACTION_VIEW));
            click(page, "l_frg_custom_service_phone_layout");
            clickInDialog("l_dialog_tip_ensure");
            // The phone row calls a tel: URI made from the configured number.
            assertEquals("tel:4008001234", startedData(Intent.ACTION_CALL));

            Lgame.addQGroup(host.game, "");
            // An empty key is refused with a toast, and no intent is started for it.
            assertEquals("未传入QQ群组Key，请联系技术", ShadowToast.getTextOfLatestToast());
            Lgame.addQGroup(host.game, "groupkey");
            // With a key, the intent's data ends with the percent-encoded form of &k=groupkey. A
            // null action is passed because this intent's action is not checked.
            assertTrue(startedData(null).endsWith("%26k%3Dgroupkey"));
        }
    }

    /** The data of the next intent the SDK started, which must have that action (null: any). */
    private static String startedData(String action) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null action skips the check, and any intent's data is returned.
        if (action != null) {
            assertEquals(action, intent.getAction());
        }
        return intent.getDataString();
    }

    private static int visibility(BaseAccountActivity page, String id) {
        return page.findViewById(ResourceHelper.getIdRes(page, id)).getVisibility();
    }

    @Test
    public void backKeyBackAndCloseFollowEachPagesRules() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.userLogin();
            BaseAccountActivity empty = host.openFromFloatMenu("l_float_menu_img_gift_bag");
            host.waitUntil(() -> visibility(empty, "l_frg_gift_bag_noData") == View.VISIBLE);
            // The gift page has no back button of its own, and close finishes it directly.
            click(empty, "l_account_base_close");
            assertTrue(empty.isFinishing());
            // A gift is added now so that the gift page opened later has a row to click.
            host.server.user.addGift("周礼包", "每周", Collections.singletonMap("金币", "50"), 5);
            BaseAccountActivity centre = host.openFromFloatMenu("l_float_menu_img_account");
            // The back button is hidden on the entry page and shows once a sub page is pushed.
            assertEquals(View.GONE, visibility(centre, "l_account_base_back"));
            click(centre, "l_user_center_account");
            assertEquals(View.VISIBLE, visibility(centre, "l_account_base_back"));
            // A page taller than the panel grows it, and popping it shrinks it back.
            View panel = centre.findViewById(ResourceHelper.getIdRes(centre, "id_base_account"));
            int height = panel.getLayoutParams().height;
            click(centre, "l_user_info_bind_phone");
            // The panel's height from its layout params grows while the bind-phone page is shown
            // and returns to its earlier value once that page is popped.
            host.waitUntil(() -> panel.getLayoutParams().height > height);
            backKey(centre);
            assertEquals("用户信息", text(centre, "l_account_base_title"));
            host.waitUntil(() -> panel.getLayoutParams().height == height);
            backKey(centre);
            assertEquals("用户中心", text(centre, "l_account_base_title"));
            assertFalse(centre.isFinishing());
            // Back from the user centre, which is the entry page, finishes the activity.
            backKey(centre);
            assertTrue(centre.isFinishing());

            BaseAccountActivity service = host.openFromFloatMenu("l_float_menu_img_custom_service");
            assertEquals(View.GONE, visibility(service, "l_account_base_back"));
            // The customer-service page has no back button, so the back key finishes it.
            backKey(service);
            assertTrue(service.isFinishing());

            BaseAccountActivity gifts = host.openFromFloatMenu("l_float_menu_img_gift_bag");
            ListView list = list(gifts, "l_frg_gift_bag_listView");
            host.waitUntil(() -> list.getAdapter() != null);
            clickInRow(list, 0, "l_item_gift_bag_operate");
            // Opening a gift's detail hides the account-name layout, and the back button restores
            // both the gift list title and that layout.
            host.waitUntil(() -> visibility(gifts, "l_account_base_account_name_layout") == View.GONE);
            click(gifts, "l_account_base_back");
            assertEquals("礼包", text(gifts, "l_account_base_title"));
            assertEquals(View.VISIBLE, visibility(gifts, "l_account_base_account_name_layout"));
        }
    }
}
