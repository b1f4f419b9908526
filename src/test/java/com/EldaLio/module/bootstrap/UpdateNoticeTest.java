/*
 * Builds Init responses whose Update entry carries a Status: "1" lets the player postpone, "2"
 * forces the update, and a null Status or an empty Url skips the prompt. The tests then walk the
 * dialogs by view id and check what follows: the notice, the login page, or the download dialog.
 * The download path is inspected through DownloadDialog's private handler, its apk location and
 * label-based name, its failure toast, and DownLoadSeekBar's drawn pixels under native graphics.
 */
package com.EldaLio.module.bootstrap;

import static com.EldaLio.GameHost.clickInDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.wight.DownLoadSeekBar;
import com.EldaLio.wight.DownloadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The update and notice steps that Lgame.login goes through before the login page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    /**
     * Returns a mutable map, so callers can add a Notice or blank the Url. A null status is stored
     * as a null value, which HashMap allows.
     */
    private static Map<String, Object> update(String status) {
        Map<String, Object> update = new HashMap<>();
        update.put("UpdateType", "1");
        update.put("Status", status);
        update.put("Message", "发现新版本");
        update.put("Url", "https://api.sdk.example/files/game.apk");
        Map<String, Object> init = new HashMap<>();
        init.put("Update", update);
        return init;
    }

    private static String dialogText(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ids are resolved by name at run time. A missing id gives a null view and a
        // NullPointerException; a non-TextView gives a ClassCastException.
        return ((TextView) dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void updateLaterThenTheNoticeThenTheLoginPage() throws Exception {
        Map<String, Object> init = update("1");
        Map<String, Object> notice = new HashMap<>();
        notice.put("ShowFlag", 0);
        notice.put("Content", "今晚停服维护");
        init.put("Notice", notice);
        try (GameHost host = GameHost.start(init)) {
            host.init();
            host.startLogin();
            assertEquals("发现新版本", dialogText("l_dialog_tip_message"));
            assertEquals("下次更新", dialogText("l_dialog_tip_cancel"));
            clickInDialog("l_dialog_tip_cancel");
            assertEquals("今晚停服维护", dialogText("l_dialog_alert_message"));
            // The notice keeps 30dp off the screen's edges, a margin given as a share of the screen.
            float edge = 30 * host.game.getResources().getDisplayMetrics().density;
            // Worked example: at density 1.5 on a 1080 px wide screen, edge is 45 px and the
            // expected margin is 45/1080 ≈ 0.042, within the 0.01 tolerance.
            assertEquals(edge / host.game.getResources().getDisplayMetrics().widthPixels,
                    ShadowDialog.getLatestDialog().getWindow().getAttributes().horizontalMargin, 0.01f);
            // Nothing may start while the notice shows; the login page starts only after its
            // ensure button.
            assertFalse(GameHost.hasStartedActivity());
            clickInDialog("l_dialog_alert_ensure");
            host.launchStarted(LoginActivity.class);
        }
    }

    @Test
    public void anUpdateWithoutAStatusOrADownloadGoesOnToTheLoginPage() throws Exception {
        Map<String, Object> noStatus = update(null);
        Map<String, Object> noDownload = update("1");
        ((Map<String, Object>) noDownload.get("Update")).put("Url", "");
        // Each case gets its own host, so the first case's state cannot reach the second.
        for (Map<String, Object> init : Arrays.asList(noStatus, noDownload)) {
            try (GameHost host = GameHost.start(init)) {
                host.init();
                host.startLogin();
                host.launchStarted(LoginActivity.class);
            }
        }
    }

    @Test
    public void theForcedUpdateDownloadsTheNewVersionInsteadOfTheLogin() throws Exception {
        byte[] apk = "stand-in apk of the new version".getBytes(StandardCharsets.UTF_8);
        try (GameHost host = GameHost.start(update("2"))) {
            host.server.serveFile("game.apk", apk);
            host.init();
            host.startLogin();
            assertEquals("立即更新", dialogText("l_dialog_tip_ensure"));
            clickInDialog("l_dialog_tip_ensure");
            assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
            DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();

            // The last step installs the file and ends the process, which this host can't do: it is dropped.
            Field field = DownloadDialog.class.getDeclaredField("handler");
            field.setAccessible(true);
            Handler handler = (Handler) field.get(download);
            // Polls the wall clock for up to 20 s, every 20 ms, until the handler has message
            // 65553 queued. If it never comes, the loop just ends and the asserts below fail.
            long end = System.currentTimeMillis() + 20_000;
            while (!handler.hasMessages(65553) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Removing it before idle() lets every other queued message run, such as progress
            // updates, while this one never does.
            handler.removeMessages(65553);
            shadowOf(Looper.getMainLooper()).idle();

            // The whole served body must be in the file getApkFile names.
            assertArrayEquals(apk, Files.readAllBytes(DownloadDialog.getApkFile(host.game).toPath()));
            // Kept in the app's own storage, where no other app can swap it before the install.
            assertEquals(host.game.getFilesDir(), DownloadDialog.getApkFile(host.game).getParentFile());
            // At completion both sides of the text show the full size; a 31-byte body reads "31
            // B/31 B".
            assertEquals(apk.length + " B/" + apk.length + " B", dialogText("k_dialog_down_load_progress"));
            assertFalse(GameHost.hasStartedActivity());
        }
    }

    @Test
    public void theDownloadIsNamedAfterAnAppLabelGivenAsPlainText() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the package info Robolectric hands back, so editing it changes the app's label.
        // With labelRes 0 the label comes from nonLocalizedLabel alone.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.labelRes = 0;
        info.nonLocalizedLabel = "星海传说";
        assertEquals("星海传说.apk", DownloadDialog.getApkFile(app).getName());
    }

    @Test
    public void aFailedDownloadClosesTheDownloadDialogWithAMessage() throws Exception {
        // Nothing is served for the apk, so the download fails. The failure toast appears and the
        // dialog is dismissed.
        try (GameHost host = GameHost.start(update("2"))) {
            host.init();
            host.startLogin();
            clickInDialog("l_dialog_tip_ensure");
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download instanceof DownloadDialog);
            host.waitForToast("下载失败，请稍后重试");
            assertFalse(download.isShowing());
        }
    }

    private static int pixel(View view, int x, int y) {
        // The view must be laid out first: createBitmap throws IllegalArgumentException for a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void layOut(View view) {
        // Width is exactly 1000 px. Height spec 0 is UNSPECIFIED with size 0, so the bar picks its
        // own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    /** The download dialog's bar as its handler drives it: the maximum first, then the bytes so far. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDownloadBarShowsTheProgressSoFar() {
        Context context = RuntimeEnvironment.getApplication();
        int grey = Color.parseColor("#E0E0E0");
        int blue = Color.parseColor("#1E88E5");
        DownLoadSeekBar bar = new DownLoadSeekBar(context);
        layOut(bar);
        bar.setMaxProgressSize(600);
        assertEquals(grey, pixel(bar, 10, 5));
        // pixel() draws anew on each call, so this checks that a second draw at zero progress is
        // still grey.
        assertEquals("a redraw at no progress yet", grey, pixel(bar, 10, 5));
        bar.setProgressSize(300);
        // 300 of 600 fills half of 1000 px, up to x = 500, so x = 450 lies inside the filled part.
        assertEquals("half of 600 on a 1000 px bar", blue, pixel(bar, 450, 5));

        bar.setTextForProgress("50%");
        // Laid out again because the text bubble can change the measured height.
        layOut(bar);
        // The bar is taken to start 13 dp above the bottom. The arrow is checked 4 px above it at
        // x = 500, the progress point, and the fill 5 px below its top.
        int barTop = bar.getMeasuredHeight() - bar.dpToPx(context, 13);
        assertEquals("the bubble's arrow above the bar", blue, pixel(bar, 500, barTop - 4));
        assertEquals(blue, pixel(bar, 450, barTop + 5));
    }
}
