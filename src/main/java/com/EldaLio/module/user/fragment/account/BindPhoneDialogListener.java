/*
 * Dialog listener that, on confirm, replaces the current unbind page with a bind-phone page whose
 * arguments ask for a back button. Cancelling does nothing.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;

import com.EldaLio.dialog.DialogManager;

/**
 * "立即绑定" after unbinding the phone: opens the bind-phone page with a back button.
 */
class BindPhoneDialogListener implements DialogManager.TipListener {

    final UnbindPhoneFragment fragment;

    BindPhoneDialogListener(UnbindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnsure() {
        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldShowBack", true);
        // Arguments have to be set before the fragment is added, so this comes before the replace.
        bindPhoneFragment.setArguments(bundle);
        fragment.replaceFragmentToAccountActivity(bindPhoneFragment, true);
    }

    @Override
    public void onCancel() {
    }
}
