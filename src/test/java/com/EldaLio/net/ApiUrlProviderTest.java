/*
 * Checks how ApiUrlProvider turns request codes into https URLs on the current host, and how
 * nextHost rotates through the host list.
 */
package com.EldaLio.net;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ApiUrlProviderTest {
    private final ApiUrlProvider provider = ApiUrlProvider.getInstance();

    /**
     * The provider is a shared instance, so each test starts from one known host.
     */
    @Before
    public void defaultHost() {
        provider.setHosts(Collections.singletonList("api.sdk.example"));
    }

    @Test
    public void requestCodesMapToApiPaths() {
        assertEquals("https://api.sdk.example/Api/Basic/Init", provider.getUrl(1));
        assertEquals("https://api.sdk.example/Api/General/MobilePassword", provider.getUrl(11));
        assertEquals("https://api.sdk.example/Api/Pay/CheckOrder", provider.getUrl(36));
        // Codes without a path, such as 21 and 41, give an empty string rather than an exception.
        assertEquals("", provider.getUrl(21));
        assertEquals("", provider.getUrl(41));
    }

    @Test
    public void nextHostUsesEachHostForTwoStepsAndWraps() {
        // With two hosts, the host moves on every second nextHost call: the first host is used at
        // steps 0 and 1, the second at steps 2 and 3, and the first again at step 4.
        provider.setHosts(Arrays.asList("a.example", "b.example"));
        assertEquals("https://a.example/Api/Basic/Init", provider.getUrl(1));
        provider.nextHost();
        assertEquals("https://a.example/Api/Basic/Init", provider.getUrl(1));
        provider.nextHost();
        assertEquals("https://b.example/Api/Basic/Init", provider.getUrl(1));
        provider.nextHost();
        assertEquals("https://b.example/Api/Basic/Init", provider.getUrl(1));
        provider.nextHost();
        assertEquals("https://a.example/Api/Basic/Init", provider.getUrl(1));
    }
}
