/*
 * Handles the two choices of the auto-login dialog for a LoginFirstFragment. Switching account
 * closes the fragment's loading dialog if it is showing and sets SdkConfig.skipAutoLogin. It then
 * starts SwitchAccountActivity with showPage 1 and finishes the current activity. Starting
 * auto-login dispatches on the fragment's saved login type. The phone and account types log in
 * with the fragment's stored user name and password. Fast login marks the request and queries the
 * account instead. Any other type does nothing.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.wight.AutoLoginDialog;

class AutoLoginCallback implements AutoLoginDialog.AutoLoginListener {
    final LoginFirstFragment fragment;

    AutoLoginCallback(LoginFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchAccount() {
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        SdkConfig.skipAutoLogin = true;
        Intent intent = new Intent(fragment.getActivity(), SwitchAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showPage", 1);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
        // Called after finish() so the closing activity also leaves without animation.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onStartAutoLogin() {
        switch (fragment.loginType) {
            case PHONE_CODE:
                // Uses the static LoginActivity.mLoginActivity as the context, not the fragment's
                // own activity.
                fragment.presenter.loginByPhone(LoginActivity.mLoginActivity, fragment.userName, fragment.password);
                break;
            case ACCOUNT_PWD:
                fragment.presenter.loginByAccount(LoginActivity.mLoginActivity, fragment.userName, fragment.password);
                break;
            case FAST_LOGIN:
                // The flag is set on the fragment before the query is sent.
                fragment.fastLoginRequested = true;
                fragment.presenter.queryAccount(LoginActivity.mLoginActivity);
                break;
            default:
                break;
        }
    }
}
