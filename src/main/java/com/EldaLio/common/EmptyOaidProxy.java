/*
 * OAID provider for the TurboAgent SDK that always returns an empty string; LApplication passes it
 * in at init.
 */
package com.EldaLio.common;

import com.kwai.monitor.log.OAIDProxy;

class EmptyOaidProxy implements OAIDProxy {
    final LApplication application;
    EmptyOaidProxy(LApplication application) {
        this.application = application;
    }
    @Override
    public String getOAID() {
        // 不提供OAID
        return "";
    }
}
