/*
 * Ends the login after registration once the permission request answers. Both paths greet with the
 * response's user name, close the fragment's activity, log the response and post MSG_LOGIN_RESULT
 * to SdkManager. onGranted first saves the registered name and password as an ACCOUNT_PWD
 * LoginUser. The fragment must still be attached when the callback runs, because getActivity is
 * used directly.
 */
package com.EldaLio.module.login.accountswitch;

import android.widget.Toast;

import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.core.SdkManager;
import com.EldaLio.user.LoginUser;

/**
 * 账号注册后的权限回调
 *
 */
class RegisterFinishCallback implements PermissionsUtil.PermissionCallback {

	final AccountRegisterFragment fragment;
	final LoginResponse loginResult;

	RegisterFinishCallback(AccountRegisterFragment fragment, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginResult = loginResult;
	}

	@Override
	public void onGranted() {
		// 保存登录用户信息
		LoginUser loginUser = new LoginUser(
				fragment.userName,
				fragment.password,
				LoginUser.LoginType.ACCOUNT_PWD);

		// The credentials are read from the fields of AccountRegisterFragment as they are at the
		// moment permission is granted.
		LoginUserStore.saveLoginUser(fragment.getActivity(), loginUser);

		ToastUtil toastUtil = new ToastUtil(SdkManager.getInstance().currentActivity);
		toastUtil.show(loginResult.getUserName() + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
		fragment.getActivity().finish();
		fragment.getActivity().overridePendingTransition(0, 0);
		LLogger.info("loginDao ===  " + loginResult.toString());
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, loginResult);
	}

	@Override
	public void onDenied() {
		ToastUtil toastUtil = new ToastUtil(SdkManager.getInstance().currentActivity);
		toastUtil.show(loginResult.getUserName() + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
		fragment.getActivity().finish();
		fragment.getActivity().overridePendingTransition(0, 0);
		LLogger.info("loginDao ===  " + loginResult.toString());
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, loginResult);
	}
}
