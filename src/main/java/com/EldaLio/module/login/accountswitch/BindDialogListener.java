/*
 * Routes both answers of the fast-login bind dialog through a permission prompt: onEnsure
 * continues in BindPhoneCallback, onCancel in BindAccountCallback.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.net.dao.LoginResponse;

/**
 * 绑定手机或账号对话框监听器
 *
 */
class BindDialogListener implements DialogManager.TipListener {
	/**
	 * Both callbacks read this fragment's current credentials and this result.
	 */
	final AccountSwitchFragment fragment;
	final LoginResponse loginResult;
	BindDialogListener(AccountSwitchFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onEnsure() {
		LoginUserStore.showPermission(fragment.getActivity(), new BindPhoneCallback(this));

	}

	@Override
	public void onCancel() {
		LoginUserStore.showPermission(fragment.getActivity(), new BindAccountCallback(this));
	}
}
