/*
 * Whenever the switch-account field's drop-down closes, this clears the field's showing flag and
 * hides the keyboard, so the flag stays in step with the window.
 */
package com.EldaLio.wight;

import android.widget.PopupWindow;

class SwitchPopupDismissListener implements PopupWindow.OnDismissListener {
    final SwitchAccountPopupEditText popupEditText;

    SwitchPopupDismissListener(SwitchAccountPopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onDismiss() {
        popupEditText.isShowing = false;
        popupEditText.hideKeyboard();
    }
}
