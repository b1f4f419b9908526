/*
 * Shows a picker of saved accounts on the login screen and logs the chosen account in again.
 * userName, password and loginType are first filled in onCreateView, then replaced by
 * onRecordClick or DeleteAccountListener. The enter-game click hands them to the attached
 * LoginContract presenter. Its onLoginSuccess or onLoginError answer unlocks the button. Success
 * either goes straight to loginAndWelcome or, once a counter reaches its limit, to a bind dialog;
 * that dialog's listener and permission callbacks read these same fields to save the account,
 * report the result through SdkManager and finish the activity.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.LoginContract;
import com.EldaLio.module.login.presenter.AccountManagePresenter;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.SwitchAccountPopupEditText;

public class AccountSwitchFragment extends BackStackFragment
		implements View.OnClickListener, LoginContract.LoginView,
		SwitchAccountPopupEditText.DeleteUserListener,
		SwitchAccountPopupEditText.RecordClickListener {

	/**
	 * Package-private so the listeners and permission callbacks in this package can read these
	 * fields when saving the account, and so DeleteAccountListener can replace them; together they
	 * hold the account the next enter-game click logs in with.
	 */
	String password;
	String userName;
	AccountManagePresenter accountManagePresenter = null;

	LoginUser.LoginType loginType;
	View rootView;

	/**
	 * Package-private because DeleteAccountListener calls deleteUser and setText on it directly.
	 */
	SwitchAccountPopupEditText accountInput;
	private LoginContract.LoginPresenter presenter;
	private TextView enterGameButton;
	private TextView otherAccountButton;
	private View anchorView;

	/**
	 * Set just before a login request is dispatched and cleared in onLoginSuccess and
	 * onLoginError, so taps on enter game are dropped while a request is pending.
	 */
	private boolean clickLocked = false;

	@Override
	public void setPresenter(Object presenter) {
		// setPresenter must run before onResume and onDestroy, which use presenter without a null
		// check; an object of another type fails this cast.
		attachPresenter((LoginContract.LoginPresenter) presenter);
	}

	public AccountSwitchFragment() {
		accountManagePresenter = new AccountManagePresenter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				ResourceHelper.getResourceId(getActivity(), "l_frg_login_account_switch_k",
						"layout"),
				container, false);

		anchorView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_switch_userImg"));
		accountInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_switch_account"));
		accountInput.setAnchorView(anchorView);
		accountInput.setHint("请选择账号");
		accountInput.setOnRecordClickListener(this);
		accountInput.setOnDeleteUserListener(this);

		enterGameButton = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_switch_enter_game"));
		otherAccountButton = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_switch_login_other_account"));
		enterGameButton.setOnClickListener(this);
		otherAccountButton.setOnClickListener(this);

		// The widget's last login user wins, and UserManager's saved user is read only when that
		// returns null; if neither gives a name, the enter-game click stops at the 请选择账号 toast.
		LoginUser loginUser = accountInput.getLastLoginUser();
		if (loginUser != null) {
			userName = loginUser.getName();
			if (!TextUtils.isEmpty(userName)) {
				accountInput.setText(userName);
			}
			password = loginUser.getPsw();
			loginType = loginUser.getType();
		} else {
			User user = UserManager.getInstance().readUser();
			if (null != user) {
				userName = user.getUserName();
				password = user.getPwd();
				if (!TextUtils.isEmpty(userName)) {
					// The stored user carries no type, so the isPhoneLogin flag chooses phone-code
					// or account-password; a saved user with an empty name leaves loginType null.
					if (LoginUserStore.getBoolean(getActivity(), "isPhoneLogin", false)) {
						loginType = LoginUser.LoginType.PHONE_CODE;
					} else {
						loginType = LoginUser.LoginType.ACCOUNT_PWD;
					}
					accountInput.setText(userName);
				}
			}
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name at click time, so they are not compile-time constants, which is
		// why this is an if chain and not a switch.
		if (id == ResourceHelper.getResourceId(getActivity().getApplicationContext(), "k_frg_login_account_switch_enter_game", "id")) {
			// Each guard returns before the lock is set, so a blocked tap can simply be retried.
			if (this.clickLocked) {
				Log.i("重复点击登录", " ==== return ");
				return;
			}

			if (!SdkConfig.isLoginAllowed) {
				ToastUtil.showToast(getActivity(), SdkConfig.simulatorBlockMessage);
				return;
			}

			if (TextUtils.isEmpty(userName)) {
				ToastUtil.showToast(getActivity(), "请选择账号");
				return;
			}

			if (loginType == null) {
				ToastUtil.showToast(getActivity(), "请使用其他账号登录");
				return;
			}

			// 发起登录请求后锁定，防止重复点击
			this.clickLocked = true;
			// FAST_LOGIN sends no credentials; queryAccount is asked instead, and onLoginSuccess
			// then takes the name and password from the response.
			switch (loginType) {
				case PHONE_CODE:
					presenter.loginByPhone(getActivity(), userName, password);
					break;
				case ACCOUNT_PWD:
					presenter.loginByAccount(getActivity(), userName, password);
					break;
				case FAST_LOGIN:
					presenter.queryAccount(getActivity());
					break;
			}
		} else if (id == ResourceHelper.getResourceId(getActivity(), "k_frg_login_account_switch_login_other_account", "id")) {
			// Passes true and isShowBack, whereas DeleteAccountListener opens the same page with
			// false and no arguments.
			LoginFirstFragment frg = new LoginFirstFragment();
			Bundle args = new Bundle();
			args.putBoolean("isShowBack", true);
			frg.setArguments(args);
			this.replaceFragmentToActivity(frg, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.presenter.start();
		accountInput.updateDropDownVisibility();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.presenter.destroy();
		if (this.accountManagePresenter != null) {
			this.accountManagePresenter = null;
		}

		if (rootView != null) {
			rootView = null;
		}
	}

	@Override
	public void onRecordClick(LoginUser loginUser) {
		if (loginUser != null) {
			userName = loginUser.getName();
			if (!TextUtils.isEmpty(userName)) {
				accountInput.setText(userName);
			}
			password = loginUser.getPsw();
			loginType = loginUser.getType();
		} else {
			ToastUtil.showToast(getActivity(), "该账号已丢失，请重新登录!");
		}
	}

	public void attachPresenter(LoginContract.LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoginSuccess(LoginResponse loginResult) {
		this.clickLocked = false;
		// The response's user name, or else its account name, becomes userName along with its
		// password before anything is saved; with neither, the toast ends the attempt with the
		// button already unlocked.
		if (loginType == LoginUser.LoginType.FAST_LOGIN) {
			if (!TextUtils.isEmpty(loginResult.getUserName())) {
				userName = loginResult.getUserName();
				password = loginResult.getPassword();
			} else if (!TextUtils.isEmpty(loginResult.getAccountName())) {
				userName = loginResult.getAccountName();
				password = loginResult.getPassword();
			} else {
				ToastUtil.showToast(getActivity(), "登录失败，请重新登录");
				return;
			}

			// The count is read before the increment, so with a limit of 2 the reads 0 and 1 log
			// straight in, and the third success reads 2, resets the counter and shows the
			// non-cancelable bind dialog.
			int count = LoginUserStore.getInt(LApplication.getAppContext(), LoginFirstFragment.loginCountKey, 0);
			LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.loginCountKey, count + 1);

			if (count >= LoginFirstFragment.maxLoginCount) {
				LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.loginCountKey, 0); // 清空游客登录计数
				if (getActivity() != null) {
					showBindAccountDialog(loginResult, false);
				}
			} else {
				loginAndWelcome(loginResult);
			}
		} else {
			// A bindStatus of 0 skips counting; otherwise a separate accountLoginCountKey counter
			// advances by the same rule, independent of the guest counter.
			if (loginResult.getBindStatus() == 0) {
				loginAndWelcome(loginResult);
			} else {
				int count = LoginUserStore.getInt(LApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, 0);
				LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, count + 1);

				if (count >= LoginFirstFragment.maxLoginCount) { // 登录次数达到上限
					LoginUserStore.putInt(LApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, 0); // 清空账号登录计数
					if (getActivity() != null) {
						showBindPhoneDialog(loginResult, false);
					}
				} else {
					loginAndWelcome(loginResult);
				}
			}
		}
	}

	/**
	 * Confirming leads to the phone-binding screen through BindPhoneLoginCallback, while
	 * cancelling falls back to the ordinary loginAndWelcome path.
	 */
	private void showBindPhoneDialog(LoginResponse loginResult, boolean cancelable) {
		DialogManager.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
				new BindPhoneConfirmListener(this, loginResult),
				"绑定手机",
				"取消",
				cancelable);
	}

	/**
	 * Both answers end on a binding screen (onEnsure phone, onCancel account), so this dialog
	 * offers no plain welcome path.
	 */
	private void showBindAccountDialog(LoginResponse loginResult, boolean cancelable) {
		DialogManager.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
				new BindDialogListener(this, loginResult),
				"绑定手机",
				"绑定账号",
				cancelable);
	}

	/**
	 * Package-private because BindPhoneConfirmListener calls it; the permission answer decides
	 * whether SwitchAccountLoginCallback saves the account before finishing.
	 */
	final void loginAndWelcome(LoginResponse loginResult) {
		LoginUserStore.showPermission(getActivity(), new SwitchAccountLoginCallback(this, loginResult));
	}

	@Override
	public void onLoginError(String message) {
		// Unlocks, toasts, then opens AccountPhoneActivity with showPage 2 for phone-code records
		// or 3 for any other type, adding the user name as pass_text when present.
		this.clickLocked = false;
		ToastUtil.showToast(getActivity(), message);
		if (loginType == LoginUser.LoginType.PHONE_CODE) {
			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showPage", 2);

			if (!TextUtils.isEmpty(userName)) {
				intent.putExtra("pass_text", userName);
			}
			getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showPage", 3);

			if (!TextUtils.isEmpty(userName)) {
				intent.putExtra("pass_text", userName);
			}
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onPhoneAlreadyBound(LoginResponse response) {
		DialogManager.showConfirmTip(getActivity(),
				"您已绑定手机，请使用手机登录",
				new PhoneBoundListener(this, response),
				"确定");
	}

	@Override
	public void onAccountAlreadyBound(LoginResponse response) {
		DialogManager.showConfirmTip(getActivity(),
				"您已绑定账号，请使用账号登录",
				new AccountBoundListener(this, response),
				"确定");
	}

	@Override
	public void onDeleteUser(LoginUser loginUser) {
		if (loginUser != null) {
			String deleteUserName = loginUser.getName();
			String deleteUserPsw = loginUser.getPsw();
			if (getActivity() != null) {
				DialogManager.showTipDialog(getActivity(), "确定要删除账号：\n\n" + deleteUserName + "\n\n在本设备上的登录记录？\n（不会删除账号本身）",
						new DeleteAccountListener(this, deleteUserName, deleteUserPsw),
						"删除", "取消", true);
			}
		}
	}
}
