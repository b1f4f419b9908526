/*
 * Popup dismiss hook: whenever the popup closes, it clears the given AccountPopupEditText's
 * isShowing flag and hides its keyboard.
 */
package com.EldaLio.wight;

import android.widget.PopupWindow;

class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    final AccountPopupEditText popupEditText;

    AccountPopupDismissListener(AccountPopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onDismiss() {
        popupEditText.isShowing = false;
        popupEditText.hideKeyboard();
    }
}
