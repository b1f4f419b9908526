/*
 * Confirm callback that opens BaseAccountActivity with showingType 5 from the stored activity.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.content.Intent;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

class BindPhonePromptListener implements DialogManager.ConfirmListener {
    final SdkManager manager;
    final Activity activity;

    BindPhonePromptListener(SdkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent accountIntent = new Intent(activity, BaseAccountActivity.class);
        accountIntent.putExtra("showingType", 5);
        activity.startActivity(accountIntent);
        // Passing 0 for both enter and exit animations makes the switch to the account screen
        // appear with no transition.
        activity.overridePendingTransition(0, 0);
    }
}
