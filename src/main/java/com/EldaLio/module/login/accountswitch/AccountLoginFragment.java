/*
 * Account-and-password login page. The constructor creates an AccountLoginPresenter, and the
 * presenter field is assigned only in setPresenter; onResume starts that presenter and onDestroy
 * destroys it. The login button trims both fields and stops on empty input or when
 * SdkConfig.isLoginAllowed is false; otherwise it calls presenter.login. The answer comes back
 * through onLoginSuccess or onLoginError. On success the credentials are saved as a login record,
 * and the permission step continues with LoginFinishCallback.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.contract.modifypassword.AccountLoginContract;
import com.EldaLio.module.login.contract.modifypassword.AccountLoginView;
import com.EldaLio.module.login.presenter.AccountLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.AccountPopupEditText;

/**
 * 账号密码登录页（AccountPhoneActivity showPage 3）
 */
public class AccountLoginFragment extends BackStackFragment
		implements View.OnClickListener, AccountLoginView, AccountPopupEditText.OnRecordClickListener {

	/**
	 * Trimmed values from the last login click. onLoginSuccess stores whatever they hold when the
	 * answer arrives.
	 */
	String userName;
	String password;

	private AccountLoginContract presenter;
	private AccountPopupEditText accountInput;
	private EditText passwordInput;

	public AccountLoginFragment() {
		new AccountLoginPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		// The cast is unchecked, so any object that is not an AccountLoginContract throws
		// ClassCastException.
		this.presenter = (AccountLoginContract) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_account_k", "layout"),
				container, false);
		accountInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_account"));
		passwordInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_password"));
		accountInput.setHint("请输入账号");
		accountInput.setOnRecordClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_login")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_register")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_forget")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_back")).setOnClickListener(this);

		// 自动登录失败时带回的账号优先，否则填入最近登录的账号
		String accountName = getArguments() != null ? getArguments().getString("use_account_name") : null;
		LoginUser lastUser = accountInput.getLastLoginUser();
		if (accountName != null) {
			accountInput.setText(accountName);
		} else if (lastUser != null) {
			// Fills both the account and the password from the most recent saved record, the same
			// as picking that record from the drop-down.
			onRecordClick(lastUser.getName(), lastUser.getPsw());
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.start();
		accountInput.updateDropDownVisibility();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}

	@Override
	public void onRecordClick(String name, String password) {
		accountInput.setText(name);
		passwordInput.setText(password);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_login")) {
			userName = accountInput.getText().trim();
			password = passwordInput.getText().toString().trim();
			// The || stops at the first field that stringIsEmpty flags, so the password is only
			// checked once the account passes.
			if (stringIsEmpty(userName, "请输入账号") || stringIsEmpty(password, "请输入密码")) {
				return;
			}
			// This check comes after the field checks, so empty input is reported even when login
			// is blocked. The block text comes from SdkConfig.
			if (!SdkConfig.isLoginAllowed) {
				ToastUtil.showToast(getActivity(), SdkConfig.simulatorBlockMessage);
				return;
			}
			presenter.login(getActivity(), userName, password);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_register")) {
			replaceFragmentToActivity(new AccountRegisterFragment(), true);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_forget")) {
			Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
			intent.putExtra("showingType", 4);
			startActivity(intent);
			// Passing 0, 0 removes the transition animation for this switch.
			getActivity().overridePendingTransition(0, 0);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_account_back")) {
			getActivity().finish();
		}
	}

	@Override
	public void onLoginSuccess(LoginResponse response) {
		// The answer can arrive after the fragment is detached. getActivity() is then null, and
		// nothing is saved or shown.
		if (getActivity() == null) {
			return;
		}
		LoginUser loginUser = new LoginUser(userName, password, LoginUser.LoginType.ACCOUNT_PWD);
		// The record is written before the permission step starts, so it is kept even if that step
		// never completes.
		LoginFinishCallback.addRecord(getActivity(), AccountPopupEditText.SAVE_USERS_KEY, loginUser);
		LoginUserStore.showPermission(getActivity(), new LoginFinishCallback(this, loginUser, response));
	}

	@Override
	public void onLoginError(String message) {
		ToastUtil.showToast(getActivity(), message);
	}
}
