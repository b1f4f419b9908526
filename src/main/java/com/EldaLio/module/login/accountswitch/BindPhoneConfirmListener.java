/*
 * Answers the bind-phone reminder shown after an account login: confirming asks for permission and
 * continues in BindPhoneLoginCallback, cancelling completes the login normally through
 * loginAndWelcome.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.net.dao.LoginResponse;

/**
 * 确认绑定手机对话框监听器
 *
 */
class BindPhoneConfirmListener implements DialogManager.TipListener {

	final AccountSwitchFragment fragment;
	final LoginResponse loginResult;

	BindPhoneConfirmListener(AccountSwitchFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onEnsure() {
		LoginUserStore.showPermission(fragment.getActivity(), new BindPhoneLoginCallback(this));
	}

	/**
	 * Cancel still completes the login; it only skips binding.
	 */
	@Override
	public void onCancel() {
		fragment.loginAndWelcome(loginResult);
	}
}
