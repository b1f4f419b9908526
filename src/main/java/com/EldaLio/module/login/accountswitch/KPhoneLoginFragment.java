/*
 * First step of phone login: the user types or picks a number, and the next button asks the
 * PhoneLoginContract presenter to send a code. Only when onCodeSent answers does the page open
 * KPhoneCodeLoginFragment with that number. The password button opens KPhonePwdLoginFragment with
 * the current text instead, and back closes the whole activity. withPhone and MOBILE_NUM are how
 * these pages pass the number to one another through fragment arguments.
 */
package com.EldaLio.module.login.accountswitch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.contract.logout.PhoneLoginContract;
import com.EldaLio.module.login.contract.logout.PhoneLoginView;
import com.EldaLio.module.login.presenter.PhoneLoginPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.PhonePopupEditText;

/**
 * 手机号登录页（AccountPhoneActivity showPage 2）：发送验证码后进入验证码登录页，或改用密码登录
 */
public class KPhoneLoginFragment extends BackStackFragment
		implements View.OnClickListener, PhoneLoginView, PhonePopupEditText.OnPhoneRecordSelectListener {

	/**
	 * 手机号在各登录页之间传递时用的参数名
	 */
	static final String MOBILE_NUM = "use_mobile_num";

	/**
	 * Null until setPresenter is called; onResume and onDestroy skip it while it is null, but
	 * onClick uses it directly.
	 */
	private PhoneLoginContract presenter;
	private PhonePopupEditText phoneInput;
	/**
	 * The number the code was requested for; it is kept so that onCodeSent forwards that number
	 * even if the field is edited while the request runs.
	 */
	private String phone;

	public KPhoneLoginFragment() {
		new PhoneLoginPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (PhoneLoginContract) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_phone_k", "layout"),
				container, false);
		phoneInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_number"));
		phoneInput.setHint("请输入手机号");
		phoneInput.setOnPhoneRecordClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_next")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_login")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_back")).setOnClickListener(this);

		// 自动登录失败时带回的手机号优先，否则填入最近登录的手机号
		String mobile = getArguments() != null ? getArguments().getString(MOBILE_NUM) : null;
		LoginUser lastUser = phoneInput.getLastLoginUser();
		// A number from the arguments wins even when it is empty; the last login user is used only
		// when the argument is absent.
		if (mobile != null) {
			phoneInput.setText(mobile);
		} else if (lastUser != null) {
			phoneInput.setText(lastUser.getName());
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.start();
		}
		// Called on every resume so the drop-down matches the records as they are now.
		phoneInput.updateDropDownVisibility();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.destroy();
		}
	}

	@Override
	public void onRecordSelected(String phone, String pwd) {
		// The saved password in the record is ignored; this page only needs the number.
		phoneInput.setText(phone);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_next")) {
			// The checks run in order, format first and then the login switch, so an invalid
			// number gets the shake even when login is blocked.
			String number = phoneInput.getText().trim();
			if (!CommonUtils.isMobileNumber(number)) {
				ToastUtil.show(getActivity(), "手机号码格式有误");
				phoneInput.playShakeAnimation();
				return;
			}
			// When SdkConfig.isLoginAllowed is false, no code is requested and
			// SdkConfig.simulatorBlockMessage is shown instead.
			if (!SdkConfig.isLoginAllowed) {
				ToastUtil.showToast(getActivity(), SdkConfig.simulatorBlockMessage);
				return;
			}
			phone = number;
			presenter.sendCode(getActivity(), phone);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_pwd_login")) {
			// The typed number is passed without validation and may be empty; the password page
			// checks it when the user logs in.
			replaceFragmentToActivity(withPhone(new KPhonePwdLoginFragment(), phoneInput.getText().trim()), true);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_back")) {
			// Back finishes the whole activity instead of popping the fragment stack.
			getActivity().finish();
		}
	}

	@Override
	public void onCodeSent(String message) {
		if (getActivity() == null) {
			return;
		}
		ToastUtil.show(getActivity(), message);
		// The code page opens only from this callback, never directly from the click.
		replaceFragmentToActivity(withPhone(new KPhoneCodeLoginFragment(), phone), true);
	}

	@Override
	public void showError(String message) {
		ToastUtil.show(getActivity(), message);
	}

	static <T extends BackStackFragment> T withPhone(T fragment, String phone) {
		// A fresh Bundle replaces any arguments the fragment had and holds only MOBILE_NUM; the
		// same fragment is returned so the call can be nested inside replaceFragmentToActivity.
		Bundle args = new Bundle();
		args.putString(MOBILE_NUM, phone);
		fragment.setArguments(args);
		return fragment;
	}
}
