package com.EldaLio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.ExtraDataTest;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void aTouristWithoutRealNameIsPolledUntilTheTimeLimitLogsHimOut() throws Exception {
        // Try-with-resources closes the host even when an assertion fails.
        try (GameHost host = GameHost.start(Collections.singletonMap("realRestriction", 1))) {
            host.server.accounts.realNameSwitch = 0;
            // Set before init so the very first report is answered with code 1 and this message.
            host.server.antiAddiction.endPlayTime("游客体验时间已用完");
            host.init();
            // The quick game, then "取消" on the real-name warning: a visitor.
            host.quickGame();
            host.waitUntil(() -> SdkConfig.realNameWarningNotice.equals(tipMessage()));
            GameHost.clickInDialog("l_dialog_tip_cancel");
            // Splitting on a colon or a space takes the second field, e.g. "loginSuccess:10001 x"
            // gives "10001".
            String userCode = host.waitFor("loginSuccess").split(":| ")[1];

            // UploadScheduler's first report goes out at once; the answer brings the time-limit dialog.
            host.waitUntil(() -> "游客体验时间已用完".equals(tipMessage()));
            Map<String, String> report = host.server.antiAddiction.reports().get(0);
            assertEquals(userCode, report.get("userCode"));
            assertEquals("1", report.get("real"));
            assertFalse(SdkConfig.timeLimitEnabled);
            GameHost.clickInDialog("l_dialog_tip_cancel");
            host.waitFor("onLogout:logout");
            assertFalse(Lgame.getLoginState());
        }
    }

    /**
     * Gives null while no dialog exists or the latest one is hidden, so waitUntil keeps polling;
     * the callers compare with the literal on the left, so null simply fails the match.
     */
    static String tipMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null
                : dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), "l_dialog_tip_message"));
        return message == null ? null : message.getText().toString();
    }
}
