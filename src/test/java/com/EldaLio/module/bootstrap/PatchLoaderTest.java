/*
 * Checks the patch step of init. The Init response names a patch file; the SDK downloads it into
 * the cache as patch_dex.jar and stores its SDK version, and the next Init request reports which
 * patch is present. A download that fails, and a cached patch stored under another SDK version,
 * are covered too. reportedPatch reads the second Init request, so each test sends exactly one
 * Init before calling it.
 */
package com.EldaLio.module.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.EldaLio.GameHost;
import com.EldaLio.dialog.LoginUserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PatchLoaderTest {
    private static final String URL = "https://api.sdk.example/files/patch.jar";

    /**
     * The FileName 2 given here is the value the next Init should report once the file is in
     * place.
     */
    private static GameHost startWithPatch() throws Exception {
        Map<String, Object> patch = new HashMap<>();
        patch.put("DownloadUrl", URL);
        patch.put("FileName", 2);
        return GameHost.start(Collections.singletonMap("Patch", patch));
    }

    /** The "patch" value that the next Init request reports. */
    private static String reportedPatch(GameHost host) {
        // Reads index 1, the second Init the server received. This is correct only when exactly
        // one Init was sent earlier in the test.
        host.events.clear();
        host.init();
        return host.server.received("Basic/Init").get(1).get("patch");
    }

    @Test
    public void initDownloadsThePatchItNamesAndTheNextInitReportsItsVersion() throws Exception {
        // ISO_8859_1 maps each char, the NUL included, to exactly one byte, so the served and
        // compared bytes match the literal character for character.
        byte[] dex = "dex\n035\0 a patch".getBytes(StandardCharsets.ISO_8859_1);
        try (GameHost host = startWithPatch()) {
            host.server.serveFile("patch.jar", dex);
            host.init();
            // Waiting on the stored version rather than on the file means the byte comparison
            // below runs only once the version is recorded.
            host.waitUntil(() -> "5.7".equals(LoginUserStore.getString(host.game, "PATCH_SDK_VERSION", "0")));
            assertArrayEquals(dex, Files.readAllBytes(new File(host.game.getCacheDir(), "patch_dex.jar").toPath()));
            assertEquals("2", reportedPatch(host));
        }
    }

    @Test
    public void aFailedDownloadKeepsNothing() throws Exception {
        try (GameHost host = startWithPatch()) {
            host.init();
            // No file is served, so the request fails. The test waits only until it was made, then
            // expects "1" rather than the patch's 2 and no file left behind.
            host.waitUntil(() -> host.server.fileRequests().contains("patch.jar"));
            assertEquals("1", reportedPatch(host));
            assertFalse(new File(host.game.getCacheDir(), "patch_dex.jar").exists());
        }
    }

    @Test
    public void aPatchOfAnotherSdkVersionIsDeletedAtInit() throws Exception {
        try (GameHost host = GameHost.start()) {
            File old = new File(host.game.getCacheDir(), "patch_dex.jar");
            Files.write(old.toPath(), new byte[]{1, 2, 3});
            // The stored version "5.6" differs from the "5.7" a finished download records, so init
            // should remove the old jar.
            LoginUserStore.putString(host.game, "PATCH_SDK_VERSION", "5.6");
            host.init();
            assertFalse(old.exists());
        }
    }
}
