/*
 * Cancel button of the confirm tip. It closes the dialog and clears both cached fields without
 * calling the ConfirmListener, so the next showConfirmTip rebuilds.
 */
package com.EldaLio.dialog;

import android.view.View;

final class ConfirmCloseClick implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (DialogManager.confirmTipDialog != null) {
            DialogManager.confirmTipDialog.dismiss();
            DialogManager.confirmTipDialog = null;
            DialogManager.confirmTipView = null;
        }
    }
}
