/*
 * Handles taps on rows of the saved-account list in the popup edit text. A tap closes the popup
 * and hands that row's name and password to the record click listener. A delete asks for
 * confirmation on the first open login screen found.
 */
package com.EldaLio.wight;

import com.EldaLio.dialog.LoginActivityTracker;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.adapter.AccountListAdapter;

class AccountPopupItemListener implements AccountListAdapter.AccountListListener {

    final AccountPopupEditText popupEditText;

    AccountPopupItemListener(AccountPopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onItemClick(int position) {
        // A null entry at this position is skipped with no callback.
        if (popupEditText.savedUsers.get(position) != null) {
            String account = popupEditText.savedUsers.get(position).getName();
            String password = popupEditText.savedUsers.get(position).getPsw();
            // The popup closes even when no record click listener is set.
            popupEditText.dismissPopup();
            if (popupEditText.recordClickListener != null) {
                popupEditText.recordClickListener.onRecordClick(account, password);
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (popupEditText.savedUsers.get(position) != null) {
            String account = popupEditText.savedUsers.get(position).getName();
            String password = popupEditText.savedUsers.get(position).getPsw();
            // The confirm dialog goes on the first non-null of the tracked current activity and
            // the three login screens, checked in this order. If all four are null, no dialog
            // appears.
            if (LoginActivityTracker.getCurrentActivity() != null) {
                popupEditText.showDeleteConfirm(LoginActivityTracker.getCurrentActivity(), account, password);
            } else if (AccountPhoneActivity.mAccountPhoneActivity != null) {
                popupEditText.showDeleteConfirm(AccountPhoneActivity.mAccountPhoneActivity, account, password);
            } else if (LoginActivity.mLoginActivity != null) {
                popupEditText.showDeleteConfirm(LoginActivity.mLoginActivity, account, password);
            } else if (SwitchAccountActivity.mSwitchActivity != null) {
                popupEditText.showDeleteConfirm(SwitchAccountActivity.mSwitchActivity, account, password);
            }
            // The field shakes whether or not a dialog was shown.
            popupEditText.startShakeAnimation();
        }
    }
}
