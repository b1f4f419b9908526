/*
 * Handles rows of the phone field's saved-account list. A tap closes the list and hands the
 * record's name and password to the field's record listener. A delete asks for confirmation on an
 * activity, then shakes the field. Both read recordUsers by the adapter's position, so the list
 * and the adapter must hold the same order.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;

import com.EldaLio.dialog.LoginActivityTracker;
import com.EldaLio.module.login.adapter.AccountListAdapter;
import com.EldaLio.user.LoginUser;

class PhonePopupItemListener implements AccountListAdapter.AccountListListener {

    final PhonePopupEditText popupEditText;

    PhonePopupItemListener(PhonePopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onItemClick(int position) {
        LoginUser user = popupEditText.recordUsers.get(position);
        if (user != null) {
            popupEditText.dismissPopup();
            if (popupEditText.recordClickListener != null) {
                popupEditText.recordClickListener.onRecordSelected(user.getName(), user.getPsw());
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        LoginUser user = popupEditText.recordUsers.get(position);
        if (user != null) {
            Context context = popupEditText.getContext();
            // The field's context may not be an Activity, so the tracker's current activity is the
            // fallback. With neither, no prompt is shown, but the shake still plays.
            Activity activity = context instanceof Activity ? (Activity) context : LoginActivityTracker.getCurrentActivity();
            if (activity != null) {
                popupEditText.confirmDelete(activity, user.getName());
            }
            popupEditText.playShakeAnimation();
        }
    }
}
