/*
 * Carries out a confirmed removal of a saved login record and decides what the picker shows next.
 * When no record is left, the first login page replaces this fragment. Otherwise the record at the
 * end of the stored list is selected, and its fields replace the fragment's selection.
 */
package com.EldaLio.module.login.accountswitch;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.user.LoginUser;

import java.util.Collections;
import java.util.List;

/**
 * Listener：删除账号
 *
 */
class DeleteAccountListener implements DialogManager.TipListener {

	final AccountSwitchFragment fragment;
	final String account;
	final String password;

	DeleteAccountListener(AccountSwitchFragment fragment, String account, String password) {
		this.fragment = fragment;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onEnsure() {
		fragment.accountInput.deleteUser(account, password);
		List<LoginUser> loginUsers = LoginUserStore.getLoginUsers();
		if (loginUsers == null || loginUsers.size() == 0) {
			// 跳转到登录首页
			LoginFirstFragment frg = new LoginFirstFragment();
			// Passes false, unlike the other-account button, which passes true.
			fragment.replaceFragmentToActivity(frg, false);
		} else {
			// Reversing puts the last stored entry first: stored [a, b, c] becomes [c, b, a], and
			// c is selected.
			Collections.reverse(loginUsers);
			LoginUser loginUser = loginUsers.get(0);
			if (loginUser != null) {
				fragment.accountInput.setText(loginUser.getName());
				fragment.userName = loginUser.getName();
				fragment.password = loginUser.getPsw();
				fragment.loginType = loginUser.getType();
			} else {
				// The fragment keeps its previous selection in this case.
				ToastUtil.showToast(fragment.getActivity(), "该用户已删除，请忽略");
			}
		}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
