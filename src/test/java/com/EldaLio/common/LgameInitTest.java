package com.EldaLio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EldaLio.GameHost;
import com.EldaLio.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LgameInitTest {

    @Test
    public void initReachesInitSuccessWithTheServersValuesApplied() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("QQ", "800123");
        init.put("Agreement", "https://api.sdk.example/agreement.html");
        try (GameHost host = GameHost.start(init)) {
            host.init();
            assertEquals("initSuccess:success", host.events.get(0));
            assertEquals("800123", SdkConfig.qq);
            assertEquals("https://api.sdk.example/agreement.html", SdkConfig.agreementUrl);
            assertTrue(SdkConfig.isConfigLoaded);
            assertEquals(GameHost.APP_ID, host.server.received("Basic/Init").get(0).get("gid"));
        }
    }
}
