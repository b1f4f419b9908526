/*
 * Logs in with a phone number and a password. The number can come from the MOBILE_NUM argument or
 * from a picked record, and the login button checks both fields before calling the
 * PasswordLoginContract presenter. On success, the number and password kept from the tap become an
 * ACCOUNT_PWD LoginUser. That user is added to the phone record list and passed to
 * LoginFinishCallback for the permission step that ends the login. The forgot button opens
 * BaseAccountActivity, and back pops this page.
 */
package com.EldaLio.module.login.accountswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.contract.passwordlogin.PasswordLoginContract;
import com.EldaLio.module.login.contract.passwordlogin.PasswordLoginView;
import com.EldaLio.module.login.presenter.PasswordLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.PhonePopupEditText;

/**
 * 手机号 + 密码登录页
 */
public class KPhonePwdLoginFragment extends BackStackFragment
		implements View.OnClickListener, PasswordLoginView, PhonePopupEditText.OnPhoneRecordSelectListener {

	/**
	 * Assigned only in setPresenter; onResume, onClick and onDestroy use it directly, so it must
	 * be set before the page resumes.
	 */
	private PasswordLoginContract presenter;
	private PhonePopupEditText phoneInput;
	private EditText passwordInput;
	/**
	 * phone and password hold the values from the last login tap, so onLoginSuccess saves what was
	 * submitted even if the fields were edited afterwards.
	 */
	private String phone;
	private String password;

	public KPhonePwdLoginFragment() {
		new PasswordLoginPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (PasswordLoginContract) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_phone_pwd_k", "layout"),
				container, false);
		phoneInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_number"));
		passwordInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_password"));
		phoneInput.setOnPhoneRecordClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_login")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_forget")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_back")).setOnClickListener(this);
		if (getArguments() != null) {
			// Prefills the number that KPhoneLoginFragment.withPhone put into the arguments.
			phoneInput.setText(getArguments().getString(KPhoneLoginFragment.MOBILE_NUM));
		}
		phoneInput.setHint("请输入手机号");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.start();
		// Refreshed on each resume so the record drop-down matches the stored records.
		phoneInput.updateDropDownVisibility();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}

	@Override
	public void onRecordSelected(String phone, String pwd) {
		// Only the number is filled in; the password from the record is not copied into
		// passwordInput.
		phoneInput.setText(phone);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_login")) {
			// The checks run in order (number format, non-empty password, then
			// SdkConfig.isLoginAllowed), and the first one that fails shows its message and stops
			// the login.
			phone = phoneInput.getText().trim();
			password = passwordInput.getText().toString().trim();
			if (!CommonUtils.isMobileNumber(phone)) {
				ToastUtil.show(getActivity(), "手机号码格式有误");
				phoneInput.playShakeAnimation();
				return;
			}
			if (stringIsEmpty(password, "请输入密码")) {
				return;
			}
			if (!SdkConfig.isLoginAllowed) {
				ToastUtil.showToast(getActivity(), SdkConfig.simulatorBlockMessage);
				return;
			}
			presenter.login(getActivity(), phone, password);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_forget")) {
			Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
			// BaseAccountActivity is started with showingType 4, and overridePendingTransition(0,
			// 0) removes the switch animation.
			intent.putExtra("showingType", 4);
			startActivity(intent);
			getActivity().overridePendingTransition(0, 0);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_back")) {
			popStack();
		}
	}

	@Override
	public void onLoginSuccess(LoginResponse response) {
		if (getActivity() == null) {
			return;
		}
		// The password is stored as typed, with the ACCOUNT_PWD type, whereas the code page stores
		// the response's credential with PHONE_CODE.
		LoginUser loginUser = new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD);
		// This uses the same record key as the code page, so both login modes share one history of
		// numbers.
		LoginFinishCallback.addRecord(getActivity(), PhonePopupEditText.PHONE_USERS_KEY, loginUser);
		LoginUserStore.showPermission(getActivity(), new LoginFinishCallback(this, loginUser, response));
	}

	@Override
	public void onLoginError(String message) {
		ToastUtil.show(getActivity(), message);
	}
}
