/*
 * Registration page that logs the user in as soon as registration succeeds. The constructor
 * creates an AccountRegisterPresenter, and the presenter field is assigned only through
 * setPresenter; onResume starts it and onDestroy destroys it. onCreateView wires the submit and
 * back buttons and turns the two bracketed titles in the consent line into clickable spans. Submit
 * checks the trimmed fields, the password length and SdkConfig.isLoginAllowed before calling
 * presenter.register. On success the credentials are saved as a login record, and the permission
 * step continues through RegisterFinishCallback.
 */
package com.EldaLio.module.login.accountswitch;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ClickHelper;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.contract.smslogin.AccountRegisterContract;
import com.EldaLio.module.login.contract.smslogin.AccountRegisterView;
import com.EldaLio.module.login.presenter.AccountRegisterPresenter;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.AccountPopupEditText;

/**
 * 账号注册页：注册成功即登录
 */
public class AccountRegisterFragment extends BackStackFragment implements View.OnClickListener, AccountRegisterView {

	/**
	 * onCreateView finds both titles in this text with indexOf. Any edit must keep each title
	 * spelled exactly as it is searched for there.
	 */
	private static final String PROTOCOL_TEXT = "注册即表示同意《用户协议》和《隐私政策》";

	/**
	 * Trimmed inputs from the last submit, saved again as a login record in onLoginSuccess.
	 */
	String userName;
	String password;

	private AccountRegisterContract presenter;
	private EditText accountInput;
	private EditText passwordInput;

	public AccountRegisterFragment() {
		new AccountRegisterPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (AccountRegisterContract) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_register_k", "layout"),
				container, false);
		accountInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_account"));
		passwordInput = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_password"));
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_submit")).setOnClickListener(this);
		rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_back")).setOnClickListener(this);

		// 《用户协议》《隐私政策》两处可点击
		SpannableString protocol = new SpannableString(PROTOCOL_TEXT);
		// indexOf returns -1 when a title is missing, and setSpan rejects a negative start. Both
		// titles must therefore stay in PROTOCOL_TEXT.
		int agreementStart = PROTOCOL_TEXT.indexOf("《用户协议》");
		int privacyStart = PROTOCOL_TEXT.indexOf("《隐私政策》");
		// A title is six characters: 《, four characters, then 》. The span therefore runs from
		// agreementStart to agreementStart + 6 and covers the brackets too.
		protocol.setSpan(new ProtocolSpan(new UserAgreementClickListener(this)), agreementStart, agreementStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocol.setSpan(new ProtocolSpan(new PrivacyPolicyClickListener(this)), privacyStart, privacyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView protocolView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_protocol"));
		protocolView.setText(protocol);
		// Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, and
		// neither title would respond.
		protocolView.setMovementMethod(LinkMovementMethod.getInstance());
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
		presenter.destroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_submit")) {
			userName = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (stringIsEmpty(userName, "账号不能为空") || stringIsEmpty(password, "密码不能为空")) {
				return;
			}
			// Length is measured after trimming. For example, "  abc12  " becomes "abc12", which
			// is 5 characters and is rejected. Lengths from 6 to 20 inclusive pass.
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil.show(getActivity(), "密码需6~20位长度");
				return;
			}
			// Checked only after input validation, so field errors take priority over the block
			// message from SdkConfig.
			if (!SdkConfig.isLoginAllowed) {
				ToastUtil.showToast(getActivity(), SdkConfig.simulatorBlockMessage);
				return;
			}
			presenter.register(getActivity(), userName, password);
		} else if (id == ResourceHelper.getIdRes(getActivity(), "k_frg_login_register_back")) {
			// Back pops this page rather than finishing the activity, as the login page's back
			// button does.
			popStack();
		}
	}

	@Override
	public void onLoginSuccess(LoginResponse response) {
		// Skips saving and the permission step when the answer arrives after the fragment has
		// detached.
		if (getActivity() == null) {
			return;
		}
		// Saved under AccountPopupEditText.SAVE_USERS_KEY, the same key the login page writes to,
		// so both pages share one record store.
		LoginFinishCallback.addRecord(getActivity(), AccountPopupEditText.SAVE_USERS_KEY,
				new LoginUser(userName, password, LoginUser.LoginType.ACCOUNT_PWD));
		LoginUserStore.showPermission(getActivity(), new RegisterFinishCallback(this, response));
	}

	@Override
	public void onLoginError(String message) {
		ToastUtil.showToast(getActivity(), message);
	}

	/**
	 * 协议文字的点击交给对应的监听
	 */
	static class ProtocolSpan extends ClickableSpan {
		private final ClickHelper.ClickCallback callback;

		ProtocolSpan(ClickHelper.ClickCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(View widget) {
			// Delegates the tap to the callback, so one span class serves both titles, each with
			// its own listener.
			callback.onClick(widget);
		}
	}
}
