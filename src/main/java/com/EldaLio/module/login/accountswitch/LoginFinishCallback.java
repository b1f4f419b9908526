/*
 * Ends a successful phone login once the permission request answers. onGranted saves the LoginUser
 * through LoginUserStore before finishing, while onDenied finishes without saving. finishLogin
 * greets the user, closes the fragment's activity if it is still attached, and posts
 * MSG_LOGIN_RESULT to SdkManager. addRecord maintains the per-key list of past logins, most recent
 * first.
 */
package com.EldaLio.module.login.accountswitch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callback：手机号/账号登录页登录成功，保存登录用户（有存储权限时）后关闭页面并通知登录结果
 */
class LoginFinishCallback implements PermissionsUtil.PermissionCallback {

	final Fragment fragment;
	final LoginUser loginUser;
	final LoginResponse loginResult;

	LoginFinishCallback(Fragment fragment, LoginUser loginUser, LoginResponse loginResult) {
		this.fragment = fragment;
		this.loginUser = loginUser;
		this.loginResult = loginResult;
	}

	@Override
	public void onGranted() {
		LoginUserStore.saveLoginUser(fragment.getActivity(), loginUser);
		finishLogin();
	}

	@Override
	public void onDenied() {
		finishLogin();
	}

	private void finishLogin() {
		// The greeting is shown on SdkManager's current activity, not on the fragment's activity.
		ToastUtil toastUtil = new ToastUtil(SdkManager.getInstance().currentActivity);
		toastUtil.show(loginUser.getName() + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
		Activity activity = fragment.getActivity();
		// The activity can be gone by the time the permission answer comes; the login result is
		// sent either way.
		if (activity != null) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
		SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, loginResult);
	}

	/**
	 * 把账号记入输入框下拉列表的登录记录（key），同名的旧记录去掉，最近的放在最前
	 */
	@SuppressWarnings("unchecked")
	static void addRecord(Context context, String key, LoginUser user) {
		List<LoginUser> records = (List<LoginUser>) LoginUserStore.get(context, key);
		if (records == null) {
			records = new ArrayList<>();
		}
		// Removing through the iterator avoids a ConcurrentModificationException, and it drops
		// every record with a matching name, not only the first; TextUtils.equals also treats two
		// null names as equal.
		Iterator<LoginUser> iterator = records.iterator();
		while (iterator.hasNext()) {
			if (TextUtils.equals(iterator.next().getName(), user.getName())) {
				iterator.remove();
			}
		}
		// For example, with records [A, B, C] and user B, B is removed to give [A, C] and then
		// inserted at index 0 to give [B, A, C]; a name not yet in the list is simply put in
		// front.
		records.add(0, user);
		LoginUserStore.put(context, key, records);
	}
}
