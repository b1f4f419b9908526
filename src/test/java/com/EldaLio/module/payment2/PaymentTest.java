/*
 * Exercises the payment flow end to end against host.server: a logged-in player pays for a
 * product, the recharge page lists the open channels, and a channel leads either to a web pay page
 * or to the bank-card list. Shared helpers build the payment, open the recharge page, tap a
 * channel, wait for the WebView page and walk a wallet hand-off, after which the order is saved
 * and checked on Handler timers. Timed steps run on the paused main looper, so the tests wait for
 * a timer to be scheduled before moving the clock past it. Assertions read visible text, toasts,
 * saved orders and the requests host.server received.
 */
package com.EldaLio.module.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.database.OrderInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.PayChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Fills every field the payment requires; the bill number takes System.nanoTime() so that each
     * order in a test gets its own bill number.
     */
    public static PaymentInfo info(String userCode, String productId) {
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(userCode);
        info.setBillNo("bill-" + System.nanoTime());
        info.setProductId(productId);
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setServerId("s1");
        info.setServerName("一服");
        info.setLevel("10");
        info.setVip("0");
        info.setCurrency("0");
        info.setBalance("0");
        return info;
    }

    /** The order database lives in the test's own files: a new test is a new process. */
    @Before
    public void freshOrderDatabase() throws Exception {
        // Clearing the static singleton makes the next getInstance build a manager on the current
        // test's application, not one left over from an earlier test.
        Field instance = OrderDatabaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in and pays for gold60; returns the recharge page. */
    static ActivityController<BaseAccountActivity> rechargePage(GameHost host) {
        // The order is placed at once, so by the time the page opens host.server holds exactly one
        // order.
        String userCode = host.userLogin();
        host.pay(info(userCode, "gold60"));
        host.waitUntil(GameHost::hasStartedActivity);
        // The controller is returned, not only the activity, so handOff can pause and resume the
        // page.
        return host.launchStartedController(BaseAccountActivity.class);
    }

    /** Taps the row of the channel type on the recharge page. */
    static void tapChannel(BaseAccountActivity page, int type) {
        // Every row whose channel type matches is clicked, once for each such row.
        ListView channels = page.findViewById(ResourceHelper.getIdRes(page, "typeLV"));
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            if (((PayChannel) channels.getAdapter().getItem(i)).getType() == type) {
                channels.performItemClick(null, i, i);
            }
        }
    }

    /** The pay page that the WebView was given: waits for it and returns its WebView. */
    static WebView payPage(GameHost host, BaseAccountActivity page) {
        // The web pay fragment appears first; its WebView only has a URL once the load has been
        // started.
        host.waitUntil(() -> page.getFragmentManager().findFragmentByTag("payWeb") != null);
        WebView web = page.findViewById(ResourceHelper.getIdRes(page, "webview"));
        host.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** What the WebView would show: the page of the URL, fetched from the stand-in. */
    static String fetch(String url) throws Exception {
        // The page is read over a real connection, since the shadowed WebView loads nothing
        // itself.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Pays by a wallet channel up to the hand-off: the page's wallet link goes to the WebView's
     * client, the wallet opens, 2 s pass, the player comes back. Returns the order.
     */
    static PayEndpoints.Order handOff(GameHost host, ActivityController<BaseAccountActivity> controller, int type) throws Exception {
        BaseAccountActivity page = controller.get();
        tapChannel(page, type);
        WebView web = payPage(host, page);
        // The first href on the fetched page is the wallet link that a tap on the page would send
        // to the client.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find());
        // Returning true means the client handled the link itself by starting the wallet, not the
        // WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(link.group(1), wallet.getDataString());
        // Two seconds pass on the main looper while the player is away in the wallet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pausing then resuming stands for the return from the wallet, which closes the recharge
        // page.
        controller.pause().resume();
        assertTrue(page.isFinishing());
        // Order 0 is the only one, placed by rechargePage.
        return host.server.pay.orders().get(0);
    }

    /** Waits until the Handler timer of the next order check is set on the main looper, due in that many seconds. */
    static void awaitCheckTimer(GameHost host, int seconds) {
        // The due time is measured from now: seconds 60 gives now + 60000 ms, so a timer scheduled
        // earlier and due sooner does not count.
        long due = SystemClock.uptimeMillis() + seconds * 1000L;
        host.waitUntil(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= due);
    }

    /** Waits for the timer of the next order check, then lets its time pass on the main looper's clock. */
    static void passCheckTimer(GameHost host, int seconds) {
        awaitCheckTimer(host, seconds);
        // Idling exactly that long lets the due check run and schedule the next timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<OrderInfo> savedOrders() {
        return OrderDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).queryAllOrders();
    }

    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceHelper.getIdRes(activity, id))).getText().toString();
    }

    @Test
    public void paymentShowsTheOrdersAmountProductAndOpenChannels() throws Exception {
        try (GameHost host = GameHost.start()) {
            // Closes the channel at index 1 of the server's list, so one fewer channel shows.
            host.server.pay.channels.get(1).put("Status", 0);
            BaseAccountActivity page = rechargePage(host).get();
            assertEquals("¥6.00", text(page, "amountTV"));
            assertEquals("60元宝", text(page, "productNameTV"));
            ListView channels = page.findViewById(ResourceHelper.getIdRes(page, "typeLV"));
            assertEquals(3, channels.getAdapter().getCount());
            // The row at index 1 is type 3, so the closed channel's row is skipped and the later
            // ones move up.
            assertEquals(3, ((PayChannel) channels.getAdapter().getItem(1)).getType());
            // The order request carries the server id from info(), "s1".
            assertEquals("s1", host.server.received("Pay/Order").get(0).get("serverId"));
        }
    }

    @Test
    public void paymentWithEveryChannelClosedShowsNoneAndAsksForOne() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.server.pay.channels.forEach(channel -> channel.put("Status", 0));
            BaseAccountActivity page = rechargePage(host).get();
            assertEquals(0, ((ListView) page.findViewById(ResourceHelper.getIdRes(page, "typeLV"))).getAdapter().getCount());
            // Pressing pay with no channel listed gives only a toast.
            GameHost.click(page, "PayBtn");
            assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void walletPayHandsOffAndSavesTheOrder() throws Exception {
        try (GameHost host = GameHost.start()) {
            PayEndpoints.Order order = handOff(host, rechargePage(host), 1);
            // The wallet request names the order that host.server created.
            assertEquals(order.orderId, host.server.received("Pay/AlipayNative").get(0).get("orderId"));
            // Reading the orders leaves no cursor (its window) open.
            int open = ShadowCloseGuard.getErrors().size();
            List<OrderInfo> saved = savedOrders();
            assertEquals(open, ShadowCloseGuard.getErrors().size());
            assertEquals(1, saved.size());
            assertEquals(order.orderId, saved.get(0).getOrderId());
            // The saved row's user id is the order's user code.
            assertEquals(order.userCode, saved.get(0).getUserId());
        }
    }

    @Test
    public void pendingOrderIsCheckedUntilPaidThenPaySuccess() throws Exception {
        // LApplication sets these three when the manifest names the GDT, Toutiao and Kuaishou keys.
        SdkConfig.isGdtEnabled = SdkConfig.isAppLogEnabled = SdkConfig.isKsEnabled = true;
        try (GameHost host = GameHost.start()) {
            // A price of 12.99 makes the rounding of each ad report visible below.
            host.server.pay.products.put("gold60", new String[]{"60元宝", "12.99"});
            PayEndpoints.Order order = handOff(host, rechargePage(host), 2);
            // The first check fires 60 s after the hand-off and finds the order still unpaid.
            passCheckTimer(host, 60);
            // The second check is only scheduled, due in 120 s; the order is marked paid before
            // that time passes.
            awaitCheckTimer(host, 120);
            host.server.pay.markPaid(order.orderId);
            passCheckTimer(host, 120);
            assertEquals("paySuccess:" + order.billNo, host.waitFor("paySuccess"));
            // Two checks ran: the unpaid one at 60 s and the paid one at 120 s.
            assertEquals(2, host.server.received("Pay/CheckOrder").size());
            // A paid order is removed from the database.
            assertTrue(savedOrders().isEmpty());
            // The paid order is reported with its amount: the order (gdt, cents), the purchase (jrtt
            // whole yuan, gdt cents, ks yuan).
            host.waitUntil(() -> payReports(host).size() == 4);
            assertEquals("[2 2 gdt {\"PURCHASE\":\"PURCHASE\",\"amount\":1299}, 2 29 ks {\"setPurchase\":12.99},"
                    + " 2 6 jrtt {\"setPurchase\":12}, 4 2 gdt {\"COMPLETE_ORDER\":\"COMPLETE_ORDER\",\"amount\":1299}]",
                    payReports(host).toString());
        } finally {
            // The flags are static, so they are reset even when the test fails, keeping them from
            // reaching other tests.
            SdkConfig.isGdtEnabled = SdkConfig.isAppLogEnabled = SdkConfig.isKsEnabled = false;
        }
    }

    /** The ad reports of payments that reached the server: "reportType adUserId advterType request", sorted. */
    static List<String> payReports(GameHost host) {
        List<String> reports = new ArrayList<>();
        for (Map<String, String> report : host.server.received("Ajax/getReportLog")) {
            // Report types 3 and 5 are left out, so only the payment's reports are listed.
            if (!report.get("reportType").equals("3") && !report.get("reportType").equals("5")) {
                reports.add(report.get("reportType") + " " + report.get("adUserId") + " " + report.get("advterType")
                        + " " + report.get("request"));
            }
        }
        // Sorting makes the list independent of the order in which the reports arrived.
        Collections.sort(reports);
        return reports;
    }

    @Test
    public void unpaidOrderIsCheckedThreeTimesThenDropped() throws Exception {
        try (GameHost host = GameHost.start()) {
            // Channel type 4 is handed off like the wallet, and the order is never marked paid.
            handOff(host, rechargePage(host), 4);
            passCheckTimer(host, 60);
            passCheckTimer(host, 120);
            // Checks fire 60, 120 and 300 s apart, each scheduled by the one before.
            passCheckTimer(host, 300);
            host.waitUntil(() -> savedOrders().isEmpty());
            assertEquals(3, host.server.received("Pay/CheckOrder").size());
            // An order dropped unpaid never raises paySuccess.
            assertFalse(host.events.stream().anyMatch(e -> e.startsWith("paySuccess")));
        }
    }

    /** The card list page of the order: waits until its cards have loaded. */
    static ListView cardList(GameHost host, BaseAccountActivity page) {
        // The load count is taken before the tap so that only a load caused by this tap ends the
        // wait.
        int loads = host.server.received("Pay/CheckUnionPayCard").size();
        tapChannel(page, 3);
        // Both the new card request and the card list fragment must be present before the list is
        // read.
        host.waitUntil(() -> host.server.received("Pay/CheckUnionPayCard").size() > loads
                && page.getFragmentManager().findFragmentByTag("unionInfo") != null);
        return page.findViewById(ResourceHelper.getIdRes(page, "unionInfoLV"));
    }

    @Test
    public void cardsAreAddedListedAndDeletedBySwipe() throws Exception {
        try (GameHost host = GameHost.start()) {
            BaseAccountActivity page = rechargePage(host).get();
            String userCode = host.server.pay.orders().get(0).userCode;
            ListView cards = cardList(host, page);
            // A new player has no cards saved, so the list starts empty.
            assertEquals(0, cards.getAdapter().getCount());
            GameHost.click(page, "addCardRlLayout");
            GameHost.click(page, "creditRB");
            GameHost.type(page, "unioncardET", "6222020200112233");
            GameHost.type(page, "userNameET", "张三");
            GameHost.type(page, "idcardET", "110101199001011234");
            GameHost.type(page, "timeET", "12/29");
            GameHost.type(page, "phoneET", "13800000000");
            // The form is taller than the panel: the player scrolls the button into view.
            View add = page.findViewById(ResourceHelper.getIdRes(page, "AddBtn"));
            // The requestRectangleOnScreen call lets the scrolling panel bring the whole button
            // into view; the next check asks that none of it is cut off.
            add.requestRectangleOnScreen(new Rect(0, 0, add.getWidth(), add.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(add.getGlobalVisibleRect(shown) && shown.height() == add.getHeight());
            GameHost.click(page, "AddBtn");
            // Two card loads: the list's first load and the reload after the card is added.
            host.waitUntil(() -> host.server.received("Pay/CheckUnionPayCard").size() == 2);
            ListView listed = page.findViewById(ResourceHelper.getIdRes(page, "unionInfoLV"));
            host.waitUntil(() -> listed.getAdapter().getCount() == 1 && listed.getChildCount() == 1);
            // Choosing the credit radio button stores card type 2.
            assertEquals(2, host.server.pay.cards(userCode).get(0).get("CardType"));
            assertEquals("信用卡", text(page, "unionNameTV"));
            // Only the last four digits of 6222020200112233 are shown, "2233".
            assertEquals("****    ****    ****    2233", text(page, "unionNumberTV"));
            View row = listed.getChildAt(0);
            long now = SystemClock.uptimeMillis();
            // A swipe from near the right edge through the middle to x = 10 pulls the row left.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, 10, 0));
            for (int x : new int[]{row.getWidth() / 2, 10}) {
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
            }
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            // After 500 ms the row has scrolled, showing its delete button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(row.getScrollX() > 0);
            row.findViewById(ResourceHelper.getIdRes(page, "deleteUnionInfo")).performClick();
            host.waitUntil(() -> listed.getAdapter().getCount() == 0);
            assertEquals(1, host.server.received("Pay/DeleteUnionPayCard").size());
            assertTrue(host.server.pay.cards(userCode).isEmpty());
        }
    }

    @Test
    public void payingWithASavedCardOpensItsPayPageForTheOrder() throws Exception {
        try (GameHost host = GameHost.start()) {
            BaseAccountActivity page = rechargePage(host).get();
            PayEndpoints.Order order = host.server.pay.orders().get(0);
            Map<String, Object> card = new HashMap<>();
            card.put("CardNumber", "6222020200112233");
            // Type 1 is listed as 储蓄卡, where type 2 was 信用卡 in the previous test.
            card.put("CardType", 1);
            host.server.pay.cards(order.userCode).add(card);
            ListView cards = cardList(host, page);
            host.waitUntil(() -> cards.getChildCount() == 1);
            assertEquals("储蓄卡", text(page, "unionNameTV"));
            GameHost.click(page, "union_item_layout");
            WebView web = payPage(host, page);
            // The pay URL is built from the user code, the card number and the order id, in that
            // order.
            assertEquals(PayEndpoints.PAGE_HOST + "Pay/UnionPayNative/userCode/" + order.userCode
                    + "/card/6222020200112233/orderId/" + order.orderId, shadowOf(web).getLastLoadedUrl());
            assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains(order.orderId));
            WebPayFragment pay = (WebPayFragment) page.getFragmentManager().findFragmentByTag("payWeb");
            // The fragment keeps the order id of the page that was opened.
            assertEquals(order.orderId, pay.orderId);
        }
    }

    static void back(Activity page) {
        // Only the key-down event is sent; idling then runs whatever it posted, such as showing
        // the tip dialog.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheRechargeOrWebPayPageAsksToCancelPayment() throws Exception {
        try (GameHost host = GameHost.start()) {
            BaseAccountActivity page = rechargePage(host).get();
            back(page);
            // Cancelling the tip keeps the recharge page open.
            GameHost.clickInDialog("l_dialog_tip_cancel");
            assertFalse(page.isFinishing());
            tapChannel(page, 1);
            payPage(host, page);
            back(page);
            // Confirming on the web pay page closes the recharge page.
            GameHost.clickInDialog("l_dialog_tip_ensure");
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void paymentRefusesMissingFieldsAndUnknownProducts() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            PaymentInfo missing = info(userCode, "gold60");
            missing.setRoleName("");
            // An empty string and a null are both reported as missing, each named in parentheses,
            // while the role id that is set is not named.
            missing.setVip(null);
            host.pay(missing);
            String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(
                    ResourceHelper.getIdRes(host.game, "l_dialog_tip_two_message"))).getText().toString();
            assertTrue(message.contains("(RoleName)") && message.contains("(Vip)") && !message.contains("(RoleId)"));
            GameHost.clickInDialog("l_dialog_tip_two_ensure");
            host.pay(info(userCode, "gold-unknown"));
            host.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
            // Only the unknown-product payment reached the server; the one with missing fields was
            // stopped before any order request.
            assertEquals(1, host.server.received("Pay/Order").size());
            // Neither payment opened the recharge page.
            assertFalse(GameHost.hasStartedActivity());
        }
    }

    @Test
    public void missingWalletAppIsToldAndNoOrderIsSaved() throws Exception {
        try (GameHost host = GameHost.start()) {
            BaseAccountActivity page = rechargePage(host).get();
            tapChannel(page, 1);
            WebView web = payPage(host, page);
            // With activity checking on, starting an intent that no installed activity resolves
            // fails, as when the wallet app is absent.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // false hands the link back to the WebView once the wallet cannot be opened.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
            assertEquals("请下载支付宝", ShadowToast.getTextOfLatestToast());
            // Three seconds pass without the page ending up with a saved order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(savedOrders().isEmpty());
        }
    }

    @Test
    public void cardFormRefusesEmptyFieldsAndCardsTheServerRefuses() throws Exception {
        try (GameHost host = GameHost.start()) {
            BaseAccountActivity page = rechargePage(host).get();
            Map<String, Object> card = new HashMap<>();
            card.put("CardNumber", "6222020200112233");
            card.put("CardType", 1);
            // The same card number is saved for the player beforehand, so the server refuses it as
            // already added.
            host.server.pay.cards(host.server.pay.orders().get(0).userCode).add(card);
            cardList(host, page);
            GameHost.click(page, "addCardRlLayout");
            GameHost.type(page, "unioncardET", "6222020200112233");
            GameHost.click(page, "AddBtn");
            // Submitting with only the card number stops at the holder-name check without a
            // request.
            assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
            GameHost.type(page, "userNameET", "张三");
            GameHost.type(page, "idcardET", "110101199001011234");
            GameHost.type(page, "timeET", "12/29");
            GameHost.type(page, "phoneET", "13800000000");
            GameHost.click(page, "AddBtn");
            host.waitUntil(() -> "该银行卡已添加".equals(ShadowToast.getTextOfLatestToast()));
            // The form sends type "1" when no card type was picked.
            assertEquals("1", host.server.received("Pay/AddUnionPayCard").get(0).get("type"));
            // The refused add leaves the form open with its button shown.
            assertTrue(page.findViewById(ResourceHelper.getIdRes(page, "AddBtn")).isShown());
        }
    }
}
