/*
 * Shows the first login screen with fast game, phone and account entries, and handles the login
 * outcomes the presenter reports back. When the view is built and storage permission is already
 * held, it reads the last saved account, hides itself and shows a delayed auto-login dialog. The
 * LoginView callbacks set the shared userName, password and loginType fields, may raise a bind
 * reminder every tenth counted login, and end in finishLogin, which stores the account and sends
 * MSG_LOGIN_RESULT. Package-level fields and the dialog are read and written by the callback
 * classes in this package.
 */
package com.EldaLio.module.login.accountswitch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.EldaLio.common.LApplication;
import com.EldaLio.core.SdkManager;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DeviceInfo;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.LoginContract.LoginPresenter;
import com.EldaLio.module.login.contract.LoginContract.LoginView;
import com.EldaLio.module.login.presenter.AccountPresenter;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;
import com.EldaLio.wight.AutoLoginDialog;

import java.util.Collections;
import java.util.List;

public class LoginFirstFragment extends BackStackFragment implements View.OnClickListener, LoginView {

	private View rootView;
	private FrameLayout backLayout;
	private LinearLayout phoneLoginLayout;
	private LinearLayout accountLoginLayout;
	private LinearLayout fastGameLayout ;

	private String deviceId;
	/**
	 * Set in onCreate when DeviceInfo returns an empty id. onCreateView then hides the fast game
	 * entry.
	 */
	private boolean noDeviceId;//本地没有存这台手机id，快速游戏的按钮需要隐藏

	@Override
	public void setPresenter(Object presenter) {
		attachPresenter((LoginPresenter) presenter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfo deviceInfo=new DeviceInfo();
		deviceId=deviceInfo.getDeviceId();
		if(TextUtils.isEmpty(deviceId)) {//本地没存有设备ID，需要隐藏
			noDeviceId = true;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout and view ids are looked up by name at runtime through ResourceHelper.
		rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_login_first_k", "layout"),
				container, false);
		fastGameLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_first_fast_game"));
		phoneLoginLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_first_phone_login"));
		accountLoginLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_first_account_login"));
		backLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "k_frg_login_first_back"));
		fastGameLayout.setOnClickListener(this);
		phoneLoginLayout.setOnClickListener(this);
		accountLoginLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		if (noDeviceId){
			fastGameLayout.setVisibility(View.GONE);
		}

		// The back entry is visible only when the arguments carry isShowBack set to true. Missing
		// arguments hide it.
		if(getArguments() != null) {

			if(getArguments().getBoolean("isShowBack")) {
				backLayout.setVisibility(View.VISIBLE);
			}else {
				backLayout.setVisibility(View.GONE);
			}
		}else {
			backLayout.setVisibility(View.GONE);
		}
		// This runs after inflation because loadLocalAccounts hides or shows rootView.
		checkStoragePermission();

		return rootView;
	}
	private void  checkStoragePermission(){
		// This only checks the permission and never requests it. Without the permission, no saved
		// account is read and the screen stays as inflated.
		if(PermissionsUtil.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			loadLocalAccounts();
		}
	}
	private void loadLocalAccounts() {
		// When the config blocks login, a toast shows the block message and no auto-login is
		// tried.
		if (!SdkConfig.isLoginAllowed) {
			ToastUtil.show(getActivity(), SdkConfig.simulatorBlockMessage);
			return;
		}
		List<LoginUser> users = LoginUserStore.getLoginUsers();
		if (users == null || users.size() <= 0) {
			return;
		}
		// The screen is hidden while the auto-login dialog stands in for it. The later early
		// returns make it visible again.
		rootView.setVisibility(View.GONE);
		// Reversing puts the last stored entry first: [a, b, c] becomes [c, b, a], so c is used.
		// The list returned by the store is reversed itself.
		Collections.reverse(users);//将顺序变成最后的在前面
		LoginUser loginUser = users.get(0);
		if (loginUser == null) {
			rootView.setVisibility(View.VISIBLE);
			return;
		}
		loginType = loginUser.getType();
		userName = loginUser.getName();
		password = loginUser.getPsw();
		// With both flags false, the login counts as automatic. A FAST_LOGIN success then goes
		// through the counter, and the already-bound callbacks finish without a confirm dialog.
		fastLoginRequested = false;
		manualLogin = false;
		showAutoLoginDialog();
	}
	/**
	 * 弹出自动登录窗口
	 */
	private void showAutoLoginDialog() {
		if (getActivity() == null) {
			rootView.setVisibility(View.VISIBLE);
			return;
		}
		// The dialog is kept in loadingDialog so that the delayed handler, the login callbacks and
		// onDestroy can show, hide or dismiss it.
		loadingDialog = new AutoLoginDialog(getActivity(), ResourceHelper.getResourceId(getActivity(), "OkGame_Dialog_theme", "style"),
				userName, new AutoLoginCallback(this));
		// With skipAutoLogin set, the dialog is built but never shown, and the screen is made
		// visible again.
		if (!SdkConfig.skipAutoLogin) {
			// 通过handler延迟显示自动登录弹框
			Handler handler = new Handler(new DelayShowHandler(this));
			// The 200 ms delay is safe because DelayShowHandler checks the dialog and the activity
			// again before showing it.
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back is handled before the isLoginAllowed check, so it still works when login is
		// blocked.
		if(id == ResourceHelper.getResourceId(getActivity(), "k_frg_login_first_back", "id")) {
			getFragmentManager().popBackStack();

		}
		else if (!SdkConfig.isLoginAllowed) {
			ToastUtil.show(getActivity(), SdkConfig.simulatorBlockMessage);
			return;
		}else if(id == ResourceHelper.getResourceId(getActivity(), "k_frg_login_first_fast_game", "id")) {//快速登录的弹框
			// fastLoginPending stops repeated taps from opening more notices. It is cleared by the
			// notice's cancel, by onLoginSuccess and by onLoginError.
			if (fastLoginPending) {
				Log.i("重复点击登录", " ==== return ");
				return;
			}
			fastLoginPending = true;//重复点击无效，点取消会重置
			DialogManager.showTipDialog(getActivity(), SdkConfig.touristModeNotice,
					new FastLoginDialogCallback(this),
					"确定", "取消", false);
		}else if(id == ResourceHelper.getResourceId(getActivity(), "k_frg_login_first_phone_login", "id")) {
			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// showPage 2 and 3 pick the phone and account pages, the same values onLoginError uses
			// to send the user back.
			intent.putExtra("showPage",2);//手机号登录页面
			getActivity().startActivity(intent);
		}else if(id == ResourceHelper.getResourceId(getActivity(), "k_frg_login_first_account_login", "id")) {
			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showPage",3);//账号登录页面
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// The presenter must be attached through setPresenter or attachPresenter before the
		// fragment resumes.
		presenter.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(presenter != null) {
			presenter.destroy();
		}
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if(accountPresenter != null) {
			accountPresenter = null;
		}
	}

	LoginPresenter presenter;
	AutoLoginDialog loadingDialog;


	public void attachPresenter(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	LoginUser.LoginType loginType;
	String userName;
	String password;

	/**
	 * Both counters share this limit. The reminder fires when the value read before the increment
	 * is at least 9, which happens on every tenth counted login.
	 */
	public static int maxLoginCount = 9;//登录上限次数，超过这个次数就提示绑定
	public static String loginCountKey = "loginCount";//快游的登录计数
	public static String accountLoginCountKey = "AccountLoginCount";//账号登录的计数


	boolean fastLoginRequested;
	boolean fastLoginPending = false; // 防止重复点击快速游戏
	/**
	 * Starts as true and is cleared only when auto-login uses a saved account.
	 */
	boolean manualLogin = true;

	@Override
	public void onLoginSuccess(final LoginResponse loginResponse) {
		// Cleared first so the fast game button works again on every path below.
		fastLoginPending = false;
		if(loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		//优先使用userName，为空时使用accountName
		String responseUserName = loginResponse.getUserName();
		// The stored name prefers userName and falls back to accountName. With neither, the method
		// stops here with a toast, and no result is sent.
		if(!TextUtils.isEmpty(responseUserName)){
			userName = responseUserName;
		}else {
			String accountName = loginResponse.getAccountName();
			if(TextUtils.isEmpty(accountName)){
				ToastUtil.show(getActivity(),"找不到账号，请重新打开游戏或切换其他账号登录");
				return;
			}
			userName = accountName;
		}
		password = loginResponse.getPassword();
		// A fast login the user started from the button shows the cancelable bind-or-fast-game
		// dialog and skips the counter.
		if (loginType == LoginUser.LoginType.FAST_LOGIN) {
			if (fastLoginRequested && manualLogin) {
				showBindPhoneOrFastDialog(loginResponse, true);
				return;
			}
			//快游登录计数器
			int count = LoginUserStore.getInt(LApplication.getAppContext(), loginCountKey, 0);
			LoginUserStore.putInt(LApplication.getAppContext(), loginCountKey, count + 1);
			if (count >= maxLoginCount) { //达到计数上限，进行弹框
				LoginUserStore.putInt(LApplication.getAppContext(), loginCountKey, 0); //计数置零
				if(getActivity() != null){
					showBindPhoneOrFastDialog(loginResponse,false);
				}
			}else{
				finishLogin(loginResponse);
			}
		}else { //手机号或者账号
			// A bind status of 0 finishes at once without touching the account counter. Any other
			// status counts toward the reminder, with the same read-then-reset steps as the fast
			// login counter.
			if(loginResponse.getBindStatus() == 0){
				finishLogin(loginResponse);
			}else{
				//账号登录的计数器
				int count = LoginUserStore.getInt(LApplication.getAppContext(), accountLoginCountKey, 0);
				LoginUserStore.putInt(LApplication.getAppContext(), accountLoginCountKey, count + 1);
				if(count >= maxLoginCount){ //达到计数上限，提醒绑定
					LoginUserStore.putInt(LApplication.getAppContext(), accountLoginCountKey, 0);
					if(getActivity() != null){
						showBindPhoneDialog(loginResponse,false);
					}
				}else{
					finishLogin(loginResponse); //直接去登录成功
				}
			}
		}
	}

	/**
	 * BindPhoneReminderCallback gets this fragment and the response. AccountSaveCallback later
	 * reads both through it to save the account and report the result.
	 */
	private void showBindPhoneDialog(LoginResponse loginResponse, boolean isCancelable){
		DialogManager.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
				new BindPhoneReminderCallback(this,loginResponse), "绑定手机", "取消", isCancelable);
	}

	/**
	 * Differs from showBindPhoneDialog in its second button, which leads BindDialogCallback to
	 * call finishLogin.
	 */
	private void showBindPhoneOrFastDialog(LoginResponse loginResponse, boolean isCancelable) {
		DialogManager.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
				new BindDialogCallback(this, loginResponse), "绑定手机", "快速游戏", isCancelable);
	}

	/**
	 * Both permission outcomes send MSG_LOGIN_RESULT. Only a grant saves a LoginUser built from
	 * the current userName, password and loginType, so callers set those fields first.
	 */
	final void finishLogin(final LoginResponse response) {//这里将当前登录的用户存入本地
		if(loginType == LoginUser.LoginType.FAST_LOGIN){
			if(!TextUtils.isEmpty(response.getUserName())){
				userName = response.getUserName();
			}else if(!TextUtils.isEmpty(response.getAccountName())){
				userName = response.getAccountName();
			}else{
				ToastUtil.show(getActivity(),"登录失败，请重新登录");
			}
		}
		LoginUserStore.requestStoragePermission(getActivity(), new PermissionsUtil.PermissionCallback() {
			@Override
			public void onGranted() {
				LoginUser loginUser = new LoginUser(userName, password, loginType);
				LoginUserStore.saveUser(getActivity(), loginUser);
				SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, response);
			}

			@Override
			public void onDenied() {
				SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGIN_RESULT, response);
			}
		});
	}

	@Override
	public void onLoginError(String error) {
		fastLoginPending = false;
		ToastUtil.show(getActivity(), error);
		// PHONE_CODE logins go back to the phone page and every other type to the account page.
		// Either page is prefilled with userName when one is known.
		if (loginType == LoginUser.LoginType.PHONE_CODE) {

			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showPage",2);//这里是返回手机号登陆
			if(!TextUtils.isEmpty(userName)) {
				intent.putExtra("pass_text", userName);
			}
			getActivity().startActivity(intent);
			rootView.setVisibility(View.VISIBLE);
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}else  {
			Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showPage",3);//这里是返回账号登陆
			if(!TextUtils.isEmpty(userName)) {
				intent.putExtra("pass_text", userName);
			}
			getActivity().startActivity(intent);
			rootView.setVisibility(View.VISIBLE);
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}

	}

	@Override
	public void onPhoneAlreadyBound(final LoginResponse loginResponse) {
		// The view is shown and the dialog hidden first. Automatic logins then hide the view again
		// and finish without asking. A user-started fast login finishes only after the notice is
		// confirmed.
		rootView.setVisibility(View.VISIBLE);
		if(loadingDialog != null){
			// hide keeps the dialog object alive, unlike the dismiss used in onLoginError.
			loadingDialog.hide();
		}
		if (!fastLoginRequested) {
			rootView.setVisibility(View.GONE);
			finishLogin(loginResponse);
		} else {
			DialogManager.showConfirmDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogManager.TipListener() {
				@Override
				public void onEnsure() {
					finishLogin(loginResponse);
				}

				@Override
				public void onCancel() {
				}
			}, "确定");
		}
	}

	@Override
	public void onAccountAlreadyBound(final LoginResponse loginResponse) {
		// Follows the same steps as onPhoneAlreadyBound, with the account wording in the notice.
		rootView.setVisibility(View.VISIBLE);
		if(loadingDialog != null){
			loadingDialog.hide();
		}
		if (!fastLoginRequested) {
			rootView.setVisibility(View.GONE);
			finishLogin(loginResponse);
		} else {
			DialogManager.showConfirmDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogManager.TipListener() {
				@Override
				public void onEnsure() {
					finishLogin(loginResponse);
				}

				@Override
				public void onCancel() {
				}
			}, "确定");
		}
	}

	private AccountPresenter accountPresenter = new AccountPresenter(this);
}
