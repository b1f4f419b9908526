/*
 * Drives the share and public-account features through Lgame inside a GameHost. Each test then
 * checks four things: the activity the game started, the callback events recorded on host.events,
 * the shares logged by the host's server, and the files written to the album directory. Each test
 * opens its own host in try-with-resources, so the host is closed even when an assertion throws.
 * The callback helper turns every IShareCallback outcome into one string, which waitFor reads
 * back.
 */
package com.EldaLio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.EldaLio.GameHost;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.Lgame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Records each outcome as "shareSuccess:" or "shareFail:" followed by the message, so a test
     * compares one string, for example "shareFail:未安装QQ" when the app is absent.
     */
    static IShareCallback callback(GameHost host) {
        return new IShareCallback() {
            @Override
            public void shareSuccess(String msg) {
                host.events.add("shareSuccess:" + msg);
            }

            @Override
            public void fail(String msg) {
                host.events.add("shareFail:" + msg);
            }
        };
    }

    @Test
    public void sharingToWeChatHandsThePictureToItsAppAndLogsTheShareOnReturn() throws Exception {
        try (GameHost host = GameHost.start()) {
            // userLogin returns the user code that the logged share must carry, which is checked
            // at the end.
            String userCode = host.userLogin();
            ShadowActivity game = shadowOf(host.game);
            // Drains every activity the login started for a result, so the next entry read after
            // the click is the share's own intent. The empty body is intended.
            while (game.getNextStartedActivityForResult() != null) {
                // the login's activities
            }
            Lgame.share(host.game, callback(host));
            GameHost.clickInDialog("id_share_to_weChat");
            // peek leaves the entry queued, so the get on the next line returns that same intent.
            host.waitUntil(() -> game.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_SEND, started.intent.getAction());
            assertEquals("com.tencent.mm", started.intent.getComponent().getPackageName());
            assertNotNull(started.intent.getParcelableExtra(Intent.EXTRA_STREAM));

            // Back from WeChat: the game forwards its onActivityResult.
            Lgame.onActivityResult(host.game, started.requestCode, Activity.RESULT_OK, null);
            // The success event comes only after the forwarded result with the same requestCode.
            // The server's share log is polled until it reaches size 1, because the report is not
            // in place when the event arrives.
            assertEquals("shareSuccess:WeChat", host.waitFor("share"));
            host.waitUntil(() -> host.server.shares.shares().size() == 1);
            assertEquals("3", host.server.shares.shares().get(0).get("style"));
            // The logged share must carry the code of the user who logged in at the start.
            assertEquals(userCode, host.server.shares.shares().get(0).get("userCode"));
        }
    }

    @Test
    public void withoutTheAppTheGameIsToldTheShareFailed() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.login();
            // With checkActivities(true), Robolectric's startActivity throws
            // ActivityNotFoundException for an intent no known activity resolves, so the target
            // app counts as not installed here.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            Lgame.share(host.game, callback(host));
            GameHost.clickInDialog("id_share_to_qq");
            assertEquals("shareFail:未安装QQ", host.waitFor("share"));
            // A failed share must log nothing on the server.
            assertTrue(host.server.shares.shares().isEmpty());
        }
    }

    @Test
    public void thePublicAccountsCodeIsSavedToTheAlbum() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            host.login();
            Lgame.wxPublicAccount(host.game);
            // The save button is waited for because the dialog does not appear within the
            // wxPublicAccount call itself.
            host.waitUntil(() -> GameHost.dialogShowing("id_dialog_public_account_save"));
            GameHost.clickInDialog("id_dialog_public_account_save");
            assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
            File[] saved = new File(LoginUserStore.imageDir).listFiles();
            // listFiles returns null when the directory is missing, so the null check comes first.
            // Exactly one non-empty file must be present.
            assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        }
    }

    @Test
    public void aCodeThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        File pictures = new File(LoginUserStore.imageDir);
        try (GameHost host = GameHost.start()) {
            host.init();
            host.login();
            // listFiles gives null when the path is absent or not a directory, hence the
            // empty-array fallback. Files go before the directory because File.delete fails on a
            // non-empty directory.
            File[] left = pictures.listFiles();
            for (File file : left == null ? new File[0] : left) {
                file.delete();
            }
            pictures.delete();
            pictures.getParentFile().mkdirs();
            // createNewFile returns false if something already exists at the path, so the assert
            // proves the cleanup above worked.
            assertTrue(pictures.createNewFile()); // a file where the album folder goes: nothing can be saved there
            Lgame.wxPublicAccount(host.game);
            host.waitUntil(() -> GameHost.dialogShowing("id_dialog_public_account_save"));
            GameHost.clickInDialog("id_dialog_public_account_save");
            // Only the success toast is ruled out; any other text, or no new toast, passes.
            assertNotEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
            GameHost.clickInDialog("id_dialog_public_account_close");
        } finally {
            // Runs even when an assertion fails, so later tests using imageDir are not left with a
            // plain file where the directory belongs.
            pictures.delete();
        }
    }
}
