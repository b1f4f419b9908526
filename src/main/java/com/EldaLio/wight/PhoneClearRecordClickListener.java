/*
 * Wipes the saved phone login records on click: the stored copy under PHONE_USERS_KEY, the field's
 * in-memory list and its open drop-down.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.dialog.LoginUserStore;

class PhoneClearRecordClickListener implements View.OnClickListener {
    final PhonePopupEditText popupEditText;
    final Context context;

    PhoneClearRecordClickListener(PhonePopupEditText popupEditText, Context context) {
        this.popupEditText = popupEditText;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty list the click does nothing, and storage is left untouched.
        if (popupEditText.recordUsers != null && popupEditText.recordUsers.size() > 0) {
            LoginUserStore.clearSavedUsers(context, PhonePopupEditText.PHONE_USERS_KEY);
            popupEditText.recordUsers.clear();
            popupEditText.dismissPopup();
        }
    }
}
