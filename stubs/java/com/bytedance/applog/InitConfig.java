/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
