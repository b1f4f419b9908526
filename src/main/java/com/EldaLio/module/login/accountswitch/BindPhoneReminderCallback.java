/*
 * Two-button handler for the bind-phone reminder after a login. Ensure closes and drops the
 * fragment's loading dialog, but only if it is showing and the fragment is still attached. It then
 * asks for storage permission, with an AccountSaveCallback wrapping this handler. Cancel finishes
 * the login with the stored response.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.net.dao.LoginResponse;

class BindPhoneReminderCallback implements DialogManager.TipListener {
    final LoginFirstFragment fragment;
    final LoginResponse response;

    BindPhoneReminderCallback(LoginFirstFragment fragment, LoginResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onEnsure() {
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing() && fragment.getActivity() != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
        LoginUserStore.requestStoragePermission(fragment.getActivity(), new AccountSaveCallback(this));
    }

    @Override
    public void onCancel() {
        fragment.finishLogin(response);
    }
}
