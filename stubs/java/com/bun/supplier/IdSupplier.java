/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
