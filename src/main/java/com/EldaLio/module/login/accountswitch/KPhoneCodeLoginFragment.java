/*
 * Finishes a phone login with an SMS code. The number arrives in the MOBILE_NUM argument from
 * KPhoneLoginFragment, which has already sent the first code, so the resend view starts counting
 * down as soon as the view is built. The login button passes the typed code to the
 * PhoneCodeLoginContract presenter. onLoginSuccess records the user and hands the permission
 * outcome to LoginFinishCallback, which closes the page. As on the password reset page, an SMS
 * observer registered in onCreate lets setVerifyCode fill the code field, and onDestroy releases
 * the timer, then the observer, then the presenter.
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
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.SmsCodeFragment;
import com.EldaLio.module.login.contract.bindaccount.PhoneCodeLoginContract;
import com.EldaLio.module.login.contract.bindaccount.PhoneCodeLoginView;
import com.EldaLio.module.login.presenter.PhoneCodeLoginPresenter;
import com.EldaLio.module.login.timer.VerifyCodeTimer;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.PhonePopupEditText;

/**
 * 手机验证码登录页：验证码已由手机号登录页发出，可重新获取，短信到达时自动填入
 */
public class KPhoneCodeLoginFragment extends SmsCodeFragment implements View.OnClickListener, PhoneCodeLoginView {

	private PhoneCodeLoginContract presenter;
	private EditText codeInput;
	private TextView resendView;
	private VerifyCodeTimer countDownTimer;
	private BaseMessageContentObserver smsObserver;
	/**
	 * The number the code was sent to, read once from the arguments; it is used for resending, for
	 * logging in and for the saved record.
	 */
	private String phone;

	public KPhoneCodeLoginFragment() {
		new PhoneCodeLoginPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (PhoneCodeLoginContract) presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, phone stays null and is passed unchanged to the presenter calls.
		phone = getArguments() != null ? getArguments().getString(KPhoneLoginFragment.MOBILE_NUM) : null;
		try {
			smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
			getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_phone_code_k", "layout"),
				container, false);
		((TextView) rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_tip")))
				.setText("验证码已发送至 " + phone);
		codeInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_input"));
		resendView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_resend"));
		resendView.setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_login")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_back")).setOnClickListener(this);
		// The first code was sent before this page opened, so the count-down starts at once
		// instead of waiting for a resend.
		startCountDown();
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
		presenter.destroy();
	}

	@Override
	public void setVerifyCode(String verifyCode) {
		// This is null before onCreateView, because the observer is registered earlier, in
		// onCreate.
		if (codeInput != null) {
			codeInput.setText(verifyCode);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_resend")) {
			// Resend reuses the stored phone; this page has no phone field of its own.
			presenter.sendCode(getActivity(), phone);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_login")) {
			String code = codeInput.getText().toString().trim();
			// An empty code stops here; stringIsEmpty receives the message for that case.
			if (!stringIsEmpty(code, "请输入验证码")) {
				presenter.loginByCode(getActivity(), phone, code);
			}
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_phone_code_back")) {
			popStack();
		}
	}

	private void startCountDown() {
		// Cancelling the previous timer first keeps a resend from leaving two count-downs running
		// on the same view.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new VerifyCodeTimer(resendView, 60000, 1000);
		countDownTimer.start();
	}

	@Override
	public void onCodeSent(String message) {
		// Skipped if the fragment was detached before the reply arrived.
		if (getActivity() == null) {
			return;
		}
		ToastUtil.show(getActivity(), message);
		startCountDown();
	}

	@Override
	public void showError(String message) {
		ToastUtil.show(getActivity(), message);
	}

	@Override
	public void onLoginSuccess(LoginResponse response) {
		if (getActivity() == null) {
			return;
		}
		// 保存的是登录返回的验证凭证，自动登录时以它再次验证码登录
		LoginUser loginUser = new LoginUser(phone, response.getPassword(), LoginUser.LoginType.PHONE_CODE);
		// addRecord moves this number to the front of the phone record list and drops any older
		// record with the same name.
		LoginFinishCallback.addRecord(getActivity(), PhonePopupEditText.PHONE_USERS_KEY, loginUser);
		// LoginFinishCallback receives the permission outcome: it saves the user only when
		// permission is granted, and in both cases closes the activity and sends the login result.
		LoginUserStore.showPermission(getActivity(), new LoginFinishCallback(this, loginUser, response));
	}

	@Override
	public void onLoginError(String message) {
		ToastUtil.show(getActivity(), message);
	}
}
