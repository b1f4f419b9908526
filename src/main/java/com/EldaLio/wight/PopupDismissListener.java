package com.EldaLio.wight;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PhonePopupEditText popupEditText;

    PopupDismissListener(PhonePopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onDismiss() {
        popupEditText.popupShowing = false;
        popupEditText.hideKeyboard();
    }
}
