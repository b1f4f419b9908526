/*
 * Answers the tourist-mode notice shown before a fast game login.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.user.LoginUser;

class FastLoginDialogCallback implements DialogManager.TipListener {
    final LoginFirstFragment fragment;

    FastLoginDialogCallback(LoginFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnsure() {
        // Setting both flags marks the coming FAST_LOGIN success as user-started, so
        // onLoginSuccess shows the bind dialog instead of counting.
        fragment.fastLoginRequested = true;
        fragment.manualLogin = true;
        fragment.presenter.queryAccount(fragment.getActivity());
        fragment.loginType = LoginUser.LoginType.FAST_LOGIN;
    }

    @Override
    public void onCancel() {
        // Clearing the flag lets the fast game button work again.
        fragment.fastLoginPending = false;
    }
}
