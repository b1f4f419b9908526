/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
