/*
 * Resets an account password by phone: the user enters a number, asks for an SMS code, then
 * submits the code with a new password typed twice. Each tap is checked locally and then passed to
 * the ChangePasswordContract presenter, which answers through onCodeSent, showError and
 * onPasswordChanged. An SMS content observer registered in onCreate and removed in onDestroy works
 * with setVerifyCode, which writes a received code into the code field. The presenter must be set
 * through setPresenter before onResume, because onResume calls start on it directly.
 */
package com.EldaLio.module.login.accountswitch;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.SmsCodeFragment;
import com.EldaLio.module.login.contract.changepassword.ChangePasswordContract;
import com.EldaLio.module.login.contract.changepassword.ChangePasswordView;
import com.EldaLio.module.login.presenter.ChangePasswordPresenter;
import com.EldaLio.module.login.timer.VerifyCodeTimer;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * 找回密码：以绑定手机收到的验证码重设密码
 */
public class FindPasswordFragment extends SmsCodeFragment implements View.OnClickListener, ChangePasswordView {

	/**
	 * Assigned only in setPresenter; onResume, onClick and onDestroy all use it directly, so it
	 * must be set before the page resumes.
	 */
	private ChangePasswordContract presenter;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText passwordAgainInput;
	private TextView sendCodeView;
	/**
	 * Created when a code is sent and bound to the send view; onDestroy cancels it and clears it.
	 */
	private VerifyCodeTimer countDownTimer;
	/**
	 * Watches the SMS provider while the fragment exists; onDestroy unregisters it and sets it
	 * back to null.
	 */
	private BaseMessageContentObserver smsObserver;

	public FindPasswordFragment() {
		// The new presenter is not kept here; only setPresenter stores a presenter in this
		// fragment.
		new ChangePasswordPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (ChangePasswordContract) presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failures are printed and ignored, and the page still works with a typed code; if the
		// observer constructor throws, smsObserver stays null and onDestroy skips unregistering.
		try {
			smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
			getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout and view ids are looked up by name at runtime through ResourceHelper, not
		// through generated resource constants.
		View rootView = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_find_password"), container, false);
		phoneInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_phone"));
		codeInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_code"));
		passwordInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_new"));
		passwordAgainInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_again"));
		sendCodeView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_send"));
		sendCodeView.setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_submit")).setOnClickListener(this);
		((BaseAccountActivity) getActivity()).setTitleText("找回密码");
		((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
		viewPostHeightToActivity(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the count-down from running on sendCodeView after the fragment is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		try {
			if (smsObserver != null) {
				getActivity().getContentResolver().unregisterContentObserver(smsObserver);
				smsObserver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The presenter is released last, after the timer and the observer.
		presenter.destroy();
	}

	@Override
	public void setVerifyCode(String verifyCode) {
		// The observer is registered in onCreate, before onCreateView assigns codeInput, so a code
		// that arrives that early is dropped instead of throwing.
		if (codeInput != null) {
			codeInput.setText(verifyCode);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The number is checked before the button id is read, so neither sending a code nor
		// submitting goes ahead with a malformed number.
		String phone = phoneInput.getText().toString().trim();
		if (!CommonUtils.isMobileNumber(phone)) {
			ToastUtil.show(getActivity(), "手机号码格式有误");
			return;
		}
		if (id == ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_send")) {
			presenter.sendCode(getActivity(), phone);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "l_frg_find_password_submit")) {
			String code = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String passwordAgain = passwordAgainInput.getText().toString().trim();
			// stringIsEmpty is given the message for each field; because of short-circuiting, the
			// password is not checked while the code is still empty.
			if (stringIsEmpty(code, "请输入验证码") || stringIsEmpty(password, "密码不能为空")) {
				return;
			}
			// Length is counted after trim, so " abc12 " counts as 5 characters and is rejected; 6
			// to 20 characters inclusive pass.
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.show(getActivity(), "密码需6~20位长度");
				return;
			}
			// Both entries are trimmed, so two passwords that differ only in surrounding spaces
			// still match.
			if (!password.equals(passwordAgain)) {
				ToastUtil.show(getActivity(), "两次密码不一致，请重新输入");
				return;
			}
			presenter.changePassword(getActivity(), phone, code, password);
		}
	}

	@Override
	public void onCodeSent(String message) {
		// The reply can arrive after the fragment is detached; getActivity is then null and
		// nothing is shown.
		if (getActivity() == null) {
			return;
		}
		ToastUtil.show(getActivity(), message);
		// A new timer is created on each successful send, using 60000 and 1000 and the send view.
		countDownTimer = new VerifyCodeTimer(sendCodeView, 60000, 1000);
		countDownTimer.start();
	}

	@Override
	public void showError(String message) {
		ToastUtil.show(getActivity(), message);
	}

	@Override
	public void onPasswordChanged(String message) {
		if (getActivity() == null) {
			return;
		}
		ToastUtil.show(getActivity(), message);
		// After a successful change the page leaves through popStack.
		popStack();
	}
}
