/*
 * Starts BaseAccountActivity with showingType 6 and protocol_Type 2, the value that
 * ProtocolFragment maps to SdkConfig.privacyUrl.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;
import android.view.View;

import com.EldaLio.dialog.ClickHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * Listener：注册协议二
 *
 */
class PrivacyPolicyClickListener implements ClickHelper.ClickCallback {

	final AccountRegisterFragment loginFragment;

	PrivacyPolicyClickListener(AccountRegisterFragment fragment) {
		this.loginFragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(loginFragment.getActivity(), BaseAccountActivity.class);
		intent.putExtra("showingType", 6);
		intent.putExtra("protocol_Type", 2);
		loginFragment.startActivity(intent);
		// Turns off the switch animation; the register fragment must still be attached when this
		// runs, because getActivity is used directly.
		loginFragment.getActivity().overridePendingTransition(0, 0);
	}
}
