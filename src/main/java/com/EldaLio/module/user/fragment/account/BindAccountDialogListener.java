package com.EldaLio.module.user.fragment.account;

import android.app.Activity;
import android.os.Bundle;

import com.EldaLio.dialog.DialogManager;

/**
 * "立即绑定" after unbinding the phone: opens the bind-account page with a back button.
 */
class BindAccountDialogListener implements DialogManager.TipListener {

    final UnbindPhoneFragment fragment;

    BindAccountDialogListener(UnbindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnsure() {
        BindAccountFragment bindAccountFragment = new BindAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldShowBack", true);
        bindAccountFragment.setArguments(bundle);
        // As with the header link, back on the bind-account page then pops instead of closing.
        Activity activity = fragment.getActivity();
        if (activity instanceof BaseAccountActivity) {
            ((BaseAccountActivity) activity).fromChildFragment = true;
        }
        fragment.replaceFragmentToAccountActivity(bindAccountFragment, true);
    }

    @Override
    public void onCancel() {
    }
}
