/*
 * Confirm handler for the dialog about an already bound phone; confirming continues the login by
 * passing the stored response to AccountSwitchFragment.loginAndWelcome.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.net.dao.LoginResponse;

/**
 * 已绑定手机提示的确定：继续登录
 */
class PhoneBoundListener implements DialogManager.ConfirmListener {

	final AccountSwitchFragment fragment;
	final LoginResponse loginResult;

	PhoneBoundListener(AccountSwitchFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onConfirm() {
		fragment.loginAndWelcome(loginResult);
	}
}
