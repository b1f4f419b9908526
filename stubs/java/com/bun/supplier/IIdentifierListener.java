/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
