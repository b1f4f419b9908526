/*
 * Closes the server-or-role list dialog it was given when its view is clicked.
 */
package com.EldaLio.wight;

import android.view.View;

/**
 * The list dialog's close icon.
 */
class CloseClickListener implements View.OnClickListener {

    final ServerOrRoleListDialog dialog;

    CloseClickListener(ServerOrRoleListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
