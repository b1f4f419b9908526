/*
 * Walks the channel entry SdkMain through init, login and logout against GameHost's test server.
 * Lgame's own init runs first. The listener set with setUserApiListener receives the logout.
 */
package com.EldaLio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.EldaLio.GameHost;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.net.dao.InitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkMainTest {

    @Test
    public void theChannelEntryLogsInThroughFuseLoginAndLogsOut() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init(); // the appkey that signs the channel's requests
            SdkMain.setUserApiListener(new UserApiListenerInfo() {
                @Override
                public void onLogout(Object obj) {
                    host.events.add("onLogout:" + obj);
                }
            });
            // SdkMain's init reports success with a toast.
            SdkMain.getInstance().init(host.game, new InitInfo());
            assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());

            SdkMain.getInstance().login(host.game);
            // Login is done once the server has one FuseLogin request and the login dialog has
            // closed. uid and token both arrive as "1", and the server then holds an account named
            // fuse1.
            host.waitUntil(() -> host.server.received("Basic/FuseLogin").size() == 1
                    && !ShadowDialog.getLatestDialog().isShowing());
            Map<String, String> params = host.server.received("Basic/FuseLogin").get(0);
            assertEquals("1", params.get("uid"));
            assertEquals("1", params.get("token"));
            assertNotNull(host.server.accounts.find("fuse1"));

            SdkMain.logout(host.game);
            // Logout reaches the listener with "exit" as its argument.
            assertEquals("onLogout:exit", host.waitFor("onLogout"));
        }
    }
}
