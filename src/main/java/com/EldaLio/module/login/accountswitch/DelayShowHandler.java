/*
 * Shows the fragment's auto-login dialog when the delayed message from showAutoLoginDialog
 * arrives. It does nothing if the dialog was cleared or the activity is gone or finishing.
 */
package com.EldaLio.module.login.accountswitch;

import android.os.Handler;
import android.os.Message;

class DelayShowHandler implements Handler.Callback {
    final LoginFirstFragment fragment;

    DelayShowHandler(LoginFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (fragment.loadingDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadingDialog.setCancelable(false);//不让用户取消弹框
            fragment.loadingDialog.show();
        }
        return false;
    }
}
