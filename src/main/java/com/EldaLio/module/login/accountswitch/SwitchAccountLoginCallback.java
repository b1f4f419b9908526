/*
 * Completes an ordinary login once the permission prompt from loginAndWelcome is answered. A grant
 * first saves the fragment's userName, password and loginType as a login record. Both outcomes
 * then show a welcome toast with the user name, finish the login activity without a transition
 * animation and send the login result through SdkManager.
 */
package com.EldaLio.module.login.accountswitch;

import android.widget.Toast;

import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.core.SdkManager;
import com.EldaLio.user.LoginUser;

/**
 * Callback：切换账号登录回调
 *
 */
class SwitchAccountLoginCallback implements PermissionsUtil.PermissionCallback {

	final AccountSwitchFragment fragment;
	final LoginResponse loginResult;

	SwitchAccountLoginCallback(AccountSwitchFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onGranted() {
		// 保存登录用户信息
		LoginUser loginUser = new LoginUser(
				fragment.userName,
				fragment.password,
				fragment.loginType);

		LoginUserStore.saveLoginUser(fragment.getActivity(), loginUser);

		// The toast is built on SdkManager's currentActivity rather than the fragment's activity,
		// which is finished right after.
		ToastUtil toastUtil = new ToastUtil(SdkManager.getInstance().currentActivity);
		toastUtil.show(fragment.userName + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);

		fragment.getActivity().finish();
		fragment.getActivity().overridePendingTransition(0, 0);
		// Unlike the bind callbacks, the result is sent only after the login activity is finished.
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, loginResult);
	}

	/**
	 * Same steps as onGranted, without saving the login record.
	 */
	@Override
	public void onDenied() {
		ToastUtil toastUtil = new ToastUtil(SdkManager.getInstance().currentActivity);
		toastUtil.show(fragment.userName + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
		fragment.getActivity().finish();
		fragment.getActivity().overridePendingTransition(0, 0);
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, loginResult);
	}
}
