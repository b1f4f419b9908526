/*
 * Starts BaseAccountActivity with showingType 6 and protocol_Type 1; ProtocolFragment treats every
 * value other than 2 as the user agreement.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;
import android.view.View;

import com.EldaLio.dialog.ClickHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * Listener：注册协议一
 *
 */
class UserAgreementClickListener implements ClickHelper.ClickCallback {

	final AccountRegisterFragment loginFragment;

	UserAgreementClickListener(AccountRegisterFragment fragment) {
		this.loginFragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(loginFragment.getActivity(), BaseAccountActivity.class);
		intent.putExtra("showingType", 6);
		intent.putExtra("protocol_Type", 1);
		// Started from the register fragment, with the switch animation turned off right after.
		loginFragment.startActivity(intent);
		loginFragment.getActivity().overridePendingTransition(0, 0);
	}
}
