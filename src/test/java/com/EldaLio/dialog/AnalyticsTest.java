/*
 * With the three ad SDK flags on in SdkConfig, checks that registration, login and role events
 * reach both the ad SDKs and the server's Ajax/getReportLog endpoint. The SDKs are observed
 * through Robolectric's captured log. logged scans ShadowLog for an exact message under a tag. The
 * flags are static, so finally switches them off.
 */
package com.EldaLio.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EldaLio.GameHost;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.ExtraDataTest;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Returns true only when a whole message equals text; a partial match does not count.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withTheAdSdksStartedRegisterLoginAndRoleEventsReachThemAndTheServer() throws Exception {
        // LApplication sets these three when the manifest names the GDT, Toutiao and Kuaishou keys.
        SdkConfig.isGdtEnabled = SdkConfig.isAppLogEnabled = SdkConfig.isKsEnabled = true;
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            // userLogin registers and logs in, giving four reports: register and login for one
            // SDK, and register for each of the other two.
            host.waitUntil(() -> host.server.received("Ajax/getReportLog").size() == 4);
            Set<String> reports = new HashSet<>();
            // Each report becomes a single line in a set, so the order the reports arrive in does
            // not matter.
            for (Map<String, String> report : host.server.received("Ajax/getReportLog")) {
                reports.add(report.get("reportType") + " " + report.get("adUserId") + " " + report.get("advterType")
                        + " " + report.get("request"));
            }
            assertTrue(reports.toString(), reports.contains("3 6 jrtt {\"setRegister\":\"fast_game_register\"}")
                    && reports.contains("5 6 jrtt {\"setLogin\":\"fast_login\"}")
                    && reports.contains("3 2 gdt {\"REGISTER\":\"REGISTER\",\"registerMethod\":\"fast_game_register\"}")
                    && reports.contains("3 29 ks {\"setRegister\":\"5\"}"));

            // Role events: the SDKs hear of them; Toutiao once more ten minutes after the role was made.
            for (String scene : new String[]{"createRole", "levelUp"}) {
                ExtraDataInfo info = ExtraDataTest.role(scene);
                info.setUserCode(userCode);
                Lgame.setExtraData(host.game, info);
            }
            // The two reports answer in either order.
            host.waitUntil(() -> logged("TurboAgent", "onGameUpgradeRole 3") && logged("TurboAgent", "onGameCreateRole 勇者")
                    && logged("GameReportHelper", "onEventUpdateLevel 3"));
            // The delayed report runs on the main looper, so advancing its clock ten minutes fires
            // it without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            assertTrue(logged("AppLog", "onEventV3 create_role_over_10_minutes {\"over_time\":\"On-line longer than 10 minutes\"}"));
        } finally {
            // The flags are static and outlive the test, so they are reset even when an assertion
            // fails.
            SdkConfig.isGdtEnabled = SdkConfig.isAppLogEnabled = SdkConfig.isKsEnabled = false;
        }
    }
}
