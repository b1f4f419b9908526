/*
 * Drives Lgame.setExtraData under Robolectric against GameHost's test server, checking what role
 * data the server records and which validation tip the player sees. role builds a complete role
 * record that AnalyticsTest reuses too, and tipText reads and dismisses the latest two-button tip.
 * The first test follows OnLineUser's online-time reporting from the role report, through roleOut,
 * to a kick-out made on the server side.
 */
package com.EldaLio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.user.OnLineUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExtraDataTest {

    /**
     * Every field except the user code is filled, so callers set it themselves. The second test
     * leaves it unset on purpose to raise the UserCode tip.
     */
    public static ExtraDataInfo role(String scene) {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id(scene);
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setServerId("s1");
        info.setServerName("一区");
        info.setLevel("3");
        info.setVip("0");
        info.setCurrency("0");
        info.setBalance("0");
        return info;
    }

    @Test
    public void enterServerReportsTheRoleThenOnlineTimeUntilTheServerLogsTheUserOut() throws Exception {
        // The map becomes part of the server's init reply, giving a one-minute report interval.
        // The test still calls sendOnLineTime by hand rather than waiting for the timer.
        try (GameHost host = GameHost.start(Collections.singletonMap("onlineTime", 1))) {
            String userCode = host.userLogin();
            ExtraDataInfo info = role("enterServer");
            info.setUserCode(userCode);
            Lgame.setExtraData(host.game, info);
            host.waitUntil(() -> host.server.game.roles(userCode).size() == 1);
            Map<String, String> reported = host.server.game.roles(userCode).get(0);
            assertEquals("勇者", reported.get("roleName"));
            // power was never set on the role, yet the server receives "0".
            assertEquals("0", reported.get("power"));

            // Every onlineTime minutes OnLineUser's java.util.Timer (not the looper's clock) sends the report.
            assertTrue(OnLineUser.getInstance().isAlreadySave());
            // roleOut clears the saved state, and the second setExtraData restores it before the
            // manual report, whose serverId the server then records as s1.
            Lgame.roleOut();
            assertFalse(OnLineUser.getInstance().isAlreadySave());
            Lgame.setExtraData(host.game, info);
            OnLineUser.getInstance().sendOnLineTime();
            host.waitUntil(() -> host.server.received("Ajax/onlineReport").size() == 1);
            assertEquals("s1", host.server.received("Ajax/onlineReport").get(0).get("serverId"));

            // Once the server has kicked the user out, it answers the next report with a logout.
            // The game's onLogout then hears "logout", and both the login state and the saved role
            // are cleared.
            host.server.game.kickOut(userCode);
            OnLineUser.getInstance().sendOnLineTime();
            host.waitFor("onLogout:logout");
            assertFalse(Lgame.getLoginState());
            assertFalse(OnLineUser.getInstance().isAlreadySave());
        }
    }

    @Test
    public void theFullCheckCoversEnterServerCreateRoleAndLevelUpOnly() throws Exception {
        try (GameHost host = GameHost.start()) {
            String userCode = host.userLogin();
            ExtraDataInfo missing = role("createRole");
            missing.setRoleName("");
            missing.setVip(null);
            Lgame.setExtraData(host.game, missing);
            // The tip is read right after the call, so validation shows it at once. It lists every
            // missing field, including the unset UserCode, and omits RoleId, which role filled.
            String text = tipText();
            assertTrue(text, text.contains("请传入角色名(RoleName)") && text.contains("请传入vip等级(Vip)")
                    && text.contains("请传入用户ID(UserCode)") && !text.contains("RoleId"));

            // An empty scene id gets its own tip instead of the list of fields.
            Lgame.setExtraData(host.game, role(""));
            assertTrue(tipText().contains("未传入 scene_id"));

            // exitServer is outside the full check. A record holding only its scene still reaches
            // Basic/Role, and the logged-in user's code is sent although none was set.
            ExtraDataInfo other = new ExtraDataInfo();
            other.setScene_Id("exitServer");
            Lgame.setExtraData(host.game, other);
            host.waitUntil(() -> host.server.received("Basic/Role").size() == 1);
            assertEquals("exitServer", host.server.received("Basic/Role").get(0).get("sceneId"));
            assertEquals(userCode, host.server.received("Basic/Role").get(0).get("userCode"));
        }
    }

    /**
     * Requires the latest dialog to be showing, reads its message by resource name, then taps
     * ensure so the tip does not linger into the next step.
     */
    static String tipText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), "l_dialog_tip_two_message"));
        String text = message.getText().toString();
        GameHost.clickInDialog("l_dialog_tip_two_ensure");
        return text;
    }
}
