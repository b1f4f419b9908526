/*
 * Covers Lgame's init flow under Robolectric against GameHost's test server. The cases are a
 * successful init that copies server values into SdkConfig, the no-network dialog with settings
 * and retry, and a server error with a retry dialog. Also covered are a failure reported as no
 * network when connectivity drops mid-call, an emulator the server refuses, and the welcome
 * overlay. Tests use host.init when they assert right after. They use host.startInit when they act
 * or change state before the result arrives, then wait with waitFor or waitUntil.
 */
package com.EldaLio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LgameInitTest {

    @Test
    public void initReachesInitSuccessWithTheServersValuesApplied() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("QQ", "800123");
        init.put("Agreement", "https://api.sdk.example/agreement.html");
        try (GameHost host = GameHost.start(init)) {
            // The map given to start feeds the init reply, so QQ and Agreement land in SdkConfig,
            // and the game's first event is its init callback.
            host.init();
            assertEquals("initSuccess:success", host.events.get(0));
            assertEquals("800123", SdkConfig.qq);
            assertEquals("https://api.sdk.example/agreement.html", SdkConfig.agreementUrl);
            assertTrue(SdkConfig.isConfigLoaded);
            // The request's gid carries the app id.
            assertEquals(GameHost.APP_ID, host.server.received("Basic/Init").get(0).get("gid"));
        }
    }

    @Test
    public void withoutNetworkInitOffersSettingsAndRetryRunsInitAgain() throws Exception {
        try (GameHost host = GameHost.start()) {
            ConnectivityManager connectivity = (ConnectivityManager) host.game.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network, init shows a two-button dialog and contacts no server.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            host.startInit();
            TextView settings = host.inDialog("l_dialog_tip_ensure");
            TextView retry = host.inDialog("l_dialog_tip_cancel");
            assertEquals("设置", settings.getText().toString());
            assertEquals("重试", retry.getText().toString());

            // The original NetworkInfo was kept so it can be restored before retry. The settings
            // button only launches the data-roaming settings screen, leaving Basic/Init untouched.
            settings.performClick();
            assertEquals("android.settings.DATA_ROAMING_SETTINGS",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            assertTrue(host.server.received("Basic/Init").isEmpty());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            retry.performClick();
            // Once online, retry runs init again; it succeeds and the dialog closes.
            assertEquals("initSuccess:success", host.waitFor("init"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aServerErrorReachesFailAndTheRetryDialogRunsInitAgain() throws Exception {
        try (GameHost host = GameHost.start()) {
            // failOnce fails only the next Basic/Init, so the retry succeeds and the server sees
            // two requests in all.
            host.server.failOnce("Basic/Init", "服务器维护中");
            host.init();
            assertEquals("initFail:服务器维护中", host.events.get(0));
            // The dialog adds a fixed label before the server's text, while the game's fail
            // callback gets the text alone.
            TextView message = host.inDialog("l_dialog_tip_message");
            assertEquals("初始化失败：服务器维护中", message.getText().toString());

            TextView retry = host.inDialog("l_dialog_tip_ensure");
            assertEquals("重试", retry.getText().toString());
            retry.performClick();
            assertEquals("initSuccess:success", host.waitFor("initSuccess"));
            assertEquals(2, host.server.received("Basic/Init").size());
        }
    }

    @Test
    public void aFailureWhileTheNetworkIsGoneIsReportedAsNoNetwork() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.server.failOnce("Basic/Init", "服务器维护中");
            // Init is started but not awaited. The test relies on the network being gone when the
            // failure is handled, so the game hears the no-network message instead of the
            // server's.
            host.startInit();
            ConnectivityManager connectivity = (ConnectivityManager) host.game.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertEquals("initFail:无法访问网络，请检查网络连接状态", host.waitFor("init"));
            // Cancel dismisses the tip this failure leaves showing.
            host.inDialog("l_dialog_tip_cancel").performClick();
        }
    }

    @Test
    public void anEmulatorRefusedByTheServerGetsAFixedTipAndFail() throws Exception {
        // An emulator-like build fingerprint makes init send isEmulator true, and blockEmulators
        // has the server refuse it with this message.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:9/PSR1/1:userdebug/test-keys");
        // DialogManager keeps the tip dialog in static fields. A cached one left by an earlier
        // test would be reused, so it is cleared before the test and again in finally.
        forgetTipDialog();
        try (GameHost host = GameHost.start()) {
            host.server.blockEmulators("请使用真机进行游戏");
            host.init();
            assertEquals("initFail:请使用真机进行游戏", host.events.get(0));
            assertEquals("true", host.server.received("Basic/Init").get(0).get("isEmulator"));
            TextView tip = host.inDialog("l_dialog_tip_emulator_message");
            assertEquals("请使用真机进行游戏", tip.getText().toString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Not cancelable, so back does not close the tip.
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        } finally {
            forgetTipDialog();
        }
    }

    /** The emulator tip has no button and stays cached for the process; tests start and end without it. */
    private static void forgetTipDialog() throws Exception {
        // Reflection finds the two static fields by name. If DialogManager renamed them,
        // getDeclaredField would throw NoSuchFieldException here.
        for (String name : new String[]{"tipDialog", "tipView"}) {
            Field field = DialogManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void theWelcomeOverlayCoversTheGameForThreeSecondsOnce() throws Exception {
        try (GameHost host = GameHost.start()) {
            ViewGroup decor = (ViewGroup) host.game.getWindow().getDecorView();
            // children counts the decor's views before the overlay, so the overlay lands at index
            // children.
            int children = decor.getChildCount();
            // A one-element array lets the anonymous listener record the removal time, since
            // captured locals must be effectively final.
            long[] removedAt = {0};
            decor.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    removedAt[0] = SystemClock.uptimeMillis();
                }
            });
            long shownAt = SystemClock.uptimeMillis();
            Lgame.setWelcome(true);
            host.startInit();
            // startInit adds the overlay synchronously, and it is clickable, so it takes the
            // touches meant for the game beneath.
            assertEquals(children + 1, decor.getChildCount());
            assertTrue(decor.getChildAt(children).isClickable());
            host.waitUntil(() -> decor.getChildCount() == children);
            // The overlay must stay for at least 3000 ms of uptime, measured from just before
            // startInit.
            assertTrue(removedAt[0] - shownAt >= 3000);

            // A second init after the first completes does not add the overlay again.
            host.waitFor("init");
            host.events.clear();
            host.init();
            assertEquals(children, decor.getChildCount());
        }
    }
}
