/*
 * Click handler that acts only when the popup edit text has at least one saved user. It then
 * deletes the stored users under the popup's key, empties the in-memory list and closes the popup.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.view.View;

import com.EldaLio.dialog.LoginUserStore;

class AccountClearRecordClickListener implements View.OnClickListener {
    final AccountPopupEditText popupEditText;
    final Context context;

    AccountClearRecordClickListener(AccountPopupEditText popupEditText, Context context) {
        this.popupEditText = popupEditText;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A null or empty list does nothing, so the popup stays open.
        if (popupEditText.savedUsers != null) {
            if (popupEditText.savedUsers.size() > 0) {
                LoginUserStore.clearSavedUsers(context, AccountPopupEditText.SAVE_USERS_KEY);
                popupEditText.savedUsers.clear();
                popupEditText.dismissPopup();
            }
        }
    }
}
