/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final String appId;
    final String appName;
    final String appChannel;

    private TurboConfig(TurboConfigBuilder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appName;
        private String appChannel;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /**
         * This stub drops the proxy and the debug flag below; the real builder keeps the proxy so
         * the SDK can read the OAID.
         */
        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
