/*
 * Follows one uncaught exception through LCrashHandler. The stack trace goes to a log file in
 * external storage under the package name, and an alert tells the player. The next init uploads
 * the file and deletes it. The handler is called directly so the test process keeps running.
 */
package com.EldaLio.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.EldaLio.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LCrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenShownAndUploadedByTheNextInit() throws Exception {
        try (GameHost host = GameHost.start()) {
            File log = new File(Environment.getExternalStorageDirectory(), host.game.getPackageName() + "/crash_log_file_name.log");
            // what the platform does with an exception that nothing caught (the process kill after the dialog is its part)
            LCrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the game"));
            // The file is read right after the call, so it must be written before
            // uncaughtException returns. The alert, by contrast, appears later and is awaited.
            String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(written, written.contains("java.lang.IllegalStateException: boom in the game"));

            host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("异常信息已经写入文件", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.waitUntil(() -> !dialog.isShowing());

            // The upload is asynchronous. The test waits for the file to be deleted and then
            // requires the uploaded text to equal what was written.
            host.init();
            host.waitUntil(() -> !log.exists());
            assertEquals(written, host.server.crashLogs().get(0));
        }
    }
}
