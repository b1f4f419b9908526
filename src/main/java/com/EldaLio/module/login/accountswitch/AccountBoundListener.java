/*
 * Confirm handler for the notice about an already-bound account. Confirming passes the stored
 * login response to the fragment's loginAndWelcome.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.net.dao.LoginResponse;

/**
 * 已绑定账号提示的确定：继续登录
 */
class AccountBoundListener implements DialogManager.ConfirmListener {

	final AccountSwitchFragment fragment;
	final LoginResponse loginResult;

	AccountBoundListener(AccountSwitchFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onConfirm() {
		fragment.loginAndWelcome(loginResult);
	}
}
