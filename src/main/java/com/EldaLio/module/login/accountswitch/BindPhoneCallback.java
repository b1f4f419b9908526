/*
 * Finishes a login that must go on to phone binding after the permission prompt started by
 * BindDialogListener.onEnsure. Both outcomes send the login result through SdkManager, open
 * BaseAccountActivity with showingType 5 and finish the login activity. Only a granted prompt
 * first saves the fragment's userName, password and loginType as a login record.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;

import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.core.SdkManager;
import com.EldaLio.user.LoginUser;

/**
 * 权限回调：绑定手机
 *
 */
class BindPhoneCallback implements PermissionsUtil.PermissionCallback {

	final BindDialogListener parent;
	BindPhoneCallback(BindDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onGranted() {
		// 保存登录用户信息
		LoginUser loginUser = new LoginUser(
				parent.fragment.userName,
				parent.fragment.password,
				parent.fragment.loginType);

		// The record is built from the fragment's fields as they stand now, which for a fast login
		// hold the credentials copied from the response.
		LoginUserStore.saveLoginUser(parent.fragment.getActivity(), loginUser);
		// 登录成功回调
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, parent.loginResult);
		// 绑定手机
		Intent intent = new Intent(parent.fragment.getActivity(), BaseAccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("showingType", 5);
		parent.fragment.getActivity().startActivity(intent);
		parent.fragment.getActivity().overridePendingTransition(0, 0);
		// Finishing right after the start, with no transition animation, swaps the login screen
		// for the binding screen.
		parent.fragment.getActivity().finish(); // 销毁登录界面
	}

	/**
	 * Identical hand-off, minus saving the login record.
	 */
	@Override
	public void onDenied() {
		// 登录成功回调
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, parent.loginResult);

		// 绑定手机
		Intent intent = new Intent(parent.fragment.getActivity(), BaseAccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("showingType", 5);
		parent.fragment.getActivity().startActivity(intent);
		parent.fragment.getActivity().overridePendingTransition(0, 0);
		parent.fragment.getActivity().finish(); // 销毁登录界面
	}
}
