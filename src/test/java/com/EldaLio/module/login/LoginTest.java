package com.EldaLio.module.login;

import static org.junit.Assert.assertEquals;

import com.EldaLio.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void quickGameLogsInTheDevicesTouristAccount() throws Exception {
        try (GameHost host = GameHost.start()) {
            host.init();
            String event = host.login();
            String userCode = event.substring("loginSuccess:".length()).split(" ")[0];
            assertEquals("tourist" + userCode, host.server.accounts.account(userCode).userName);
            assertEquals(1, host.server.received("Basic/FastLogin").size());
        }
    }
}
