/*
 * Handles the answer to the storage-permission request made after the bind-phone reminder, reading
 * the fragment's credentials and the login response through the parent callback. Both outcomes
 * report MSG_LOGIN_RESULT to SdkManager, then open BaseAccountActivity with showingType 5 in a new
 * task and finish the current activity. Only a granted permission also stores the user locally,
 * and it does so before the result is sent.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.LoginUser;

class AccountSaveCallback implements PermissionsUtil.PermissionCallback {
    final BindPhoneReminderCallback parent;

    AccountSaveCallback(BindPhoneReminderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        // Name, password and type come from the fragment fields that the login success path set,
        // so the stored account matches the one being reported.
        LoginUser loginUser = new LoginUser(parent.fragment.userName, parent.fragment.password, parent.fragment.loginType);
        LoginUserStore.saveUser(parent.fragment.getActivity(), loginUser);
        SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, parent.response);
        Intent intent = new Intent(parent.fragment.getActivity(), BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 5);
        parent.fragment.getActivity().startActivity(intent);
        // Passing 0, 0 removes the enter and exit animations for the switch.
        parent.fragment.getActivity().overridePendingTransition(0, 0);
        parent.fragment.getActivity().finish();
    }

    @Override
    public void onDenied() {
        SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, parent.response);
        Intent intent = new Intent(parent.fragment.getActivity(), BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 5);
        parent.fragment.getActivity().startActivity(intent);
        parent.fragment.getActivity().overridePendingTransition(0, 0);
        parent.fragment.getActivity().finish();
    }
}
