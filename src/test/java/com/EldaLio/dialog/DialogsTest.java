/*
 * Tests DialogManager's cached tip dialogs and PermissionsUtil directly, without the rest of the
 * SDK. setUp builds a plain activity and clears every cached dialog and view field, so each test
 * starts with none. The permission test uses Game, an activity that forwards permission answers to
 * Lgame, and answer, which completes the system prompt Robolectric recorded.
 */
package com.EldaLio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.Lgame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** DialogManager's cached dialogs and PermissionsUtil, in the cases that no screen of the SDK reaches today. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity game;
    /**
     * Records listener calls in order; JUnit makes a new instance per test, so it starts empty
     * each time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Another test of this process may have left one showing.
        DialogManager.confirmTipDialog = DialogManager.tipDialog = DialogManager.oneButtonTipDialog = null;
        DialogManager.confirmTipView = DialogManager.tipView = DialogManager.oneButtonTipView = null;
    }

    /**
     * Resolves the id by name through ResourceHelper and reads that text view in the most recent
     * dialog.
     */
    private static String message(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void aConfirmTipOpenedByTheLastOnesConfirmStaysOpen() {
        // The first tip's ensure action opens a second tip. After the click the dialog must still
        // show, with the second message, so the click's own dismissal must not close the tip its
        // listener opened.
        DialogManager.showConfirmTip(game, "第一步", () -> DialogManager.showConfirmTip(game, "第二步", null));
        GameHost.clickInDialog("l_dialog_tip_ensure");
        assertTrue(GameHost.dialogShowing("l_dialog_tip_ensure"));
        assertEquals("第二步", message("l_dialog_tip_message"));
        GameHost.clickInDialog("l_dialog_tip_cancel");
    }

    @Test
    public void aTipAfterAnEmulatorTipClosedByBackHasItsOwnButtons() {
        // The emulator tip is closed with back. The two-button tip shown next must still have its
        // own ensure button, which calls its listener.
        DialogManager.showEmulatorTip(game, "请使用真机进行游戏", true);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogManager.showTipDialog(game, "确定删除？", new DialogManager.TipListener() {
            @Override
            public void onEnsure() {
                heard.add("ensure");
            }

            @Override
            public void onCancel() {
            }
        }, "删除", "取消", true);
        GameHost.clickInDialog("l_dialog_tip_ensure");
        assertEquals("[ensure]", heard.toString());
    }

    @Test
    public void aCancelableOneButtonTipClosedByBackShowsTheNextMessageAndListener() {
        // Reusing the one-button tip after a back-close must take the new message and call only
        // the new listener, so heard ends up as just "new".
        DialogManager.showOneButtonTipCancelable(game, "旧提示", () -> heard.add("old"), "确定", true);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogManager.showOneButtonTipCancelable(game, "新提示", () -> heard.add("new"), "确定", true);
        assertEquals("新提示", message("l_dialog_tip_two_message"));
        GameHost.clickInDialog("l_dialog_tip_two_ensure");
        assertEquals("[new]", heard.toString());
    }

    /** A game's activity as Lgame asks for: it hands its permission answers on. */
    public static class Game extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Forwarding lets Lgame learn the answer to a prompt it started.
            Lgame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /** The player's answer on the permission prompt that is open. */
    private static void answer(Activity activity, int result) {
        // Robolectric records the permission prompt as an activity started for result. Replying
        // with the requested names and a single result delivers onRequestPermissionsResult to the
        // activity.
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void eachPermissionOfAMultipleRequestIsAskedInTurnAndItsAnswerHeard() {
        Game activity = Robolectric.buildActivity(Game.class).setup().get();
        Map<Integer, String> requests = new LinkedHashMap<>();
        requests.put(21, Manifest.permission.CAMERA);
        requests.put(22, Manifest.permission.RECORD_AUDIO);
        PermissionsUtil.requestPermissions(activity, requests, new PermissionsUtil.PermissionResultListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                heard.add("granted " + requestCode);
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                heard.add("denied " + requestCode);
            }
        });
        // One prompt is open at a time, and answering the first lets PermissionsUtil ask the
        // second. The answers therefore map to 21 and 22 in the map's insertion order.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("[granted 21, denied 22]", heard.toString());
    }
}
