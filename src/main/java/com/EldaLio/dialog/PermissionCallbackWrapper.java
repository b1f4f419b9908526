/*
 * Forwards results straight to the original callback held by PermissionRequestCallback, so a
 * second denial after the rationale dialog ends as onDenied instead of starting another rationale
 * round.
 */
package com.EldaLio.dialog;

class PermissionCallbackWrapper implements PermissionsUtil.PermissionCallback {
    final PermissionRequestCallback parent;

    PermissionCallbackWrapper(PermissionRequestCallback parent) {
        this.parent = parent;
    }

    public void onGranted() {
        parent.delegate.onGranted();
    }

    public void onDenied() {
        parent.delegate.onDenied();
    }
}
