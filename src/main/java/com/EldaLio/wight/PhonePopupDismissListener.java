/*
 * Whenever the phone field's drop-down closes, this clears the field's showing flag and hides the
 * keyboard, so the flag stays in step with the window.
 */
package com.EldaLio.wight;

import android.widget.PopupWindow;

class PhonePopupDismissListener implements PopupWindow.OnDismissListener {
    final PhonePopupEditText popupEditText;

    PhonePopupDismissListener(PhonePopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onDismiss() {
        popupEditText.popupShowing = false;
        popupEditText.hideKeyboard();
    }
}
