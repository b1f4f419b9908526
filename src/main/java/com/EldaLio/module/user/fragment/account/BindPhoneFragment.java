/*
 * Binds a phone number to the current account by SMS code. onCreate registers an observer on the
 * SMS content provider with a MessageHandler for this fragment, and setVerifyText can fill the
 * code field. sendVerifyCode asks the presenter for a code, onCodeSent starts the resend
 * countdown, submitBind sends phone, stored password and code, and onBindSuccess rewrites the
 * saved login under the phone number. The presenter is subscribed in onResume; in onDestroy the
 * timer is cancelled, the observer removed and the presenter unsubscribed.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.SmsCodeFragment;
import com.EldaLio.module.login.timer.VerifyCodeTimer;
import com.EldaLio.module.user.contract.bindphone.BindPhonePresenter;
import com.EldaLio.module.user.contract.bindphone.BindPhoneView;
import com.EldaLio.module.user.presenter.BindPhonePresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;

public class BindPhoneFragment extends SmsCodeFragment implements View.OnClickListener, BindPhoneView {

    private EditText phoneEdit,verifyEdit;
    private TextView verifyView;
    private Button bindButton;

    /**
     * Filled only through setPresenter or attachPresenter; the constructor builds a presenter
     * without storing it, so lifecycle and click code need one of those to have run.
     */
    private BindPhonePresenter presenter;

    private VerifyCodeTimer countDownTimer; // 倒计时计时器
    private boolean shouldShowBack;

    /**
     * Set by submitBind and read by onBindSuccess: account holds the phone number sent and pwd the
     * current user's stored password, so success saves the same values that were submitted.
     */
    private String account;
    private String pwd;

    private BaseMessageContentObserver smsObserver;

    @Override
    public void setPresenter(Object presenter) {
        this.attachPresenter((BindPhonePresenter) presenter);
    }

    public BindPhoneFragment() {
        new BindPhonePresenterImpl(BindPhoneFragment.this);
    }

    @Override
    public void setVerifyText(String verifyString) {
        // Exceptions are swallowed, so a call arriving while verifyEdit is still null is only
        // logged.
        try {
            verifyEdit.setText(verifyString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_bindphone", "layout"), container, false);
        //Layout params config
        viewPostHeightToActivity(view.findViewById(ResourceHelper.getIdRes(getActivity(), "id_frg_bind_phone_layout")));

        verifyView = view.findViewById(ResourceHelper.getResourceId(getActivity(),"verifyTv", "id"));
        bindButton = view.findViewById(ResourceHelper.getResourceId(getActivity(),"bindPhoneBtn", "id"));
        phoneEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"phoneET", "id"));
        verifyEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"verifyET", "id"));
        // 添加监听
        verifyView.setOnClickListener(this);
        verifyView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindButton.setOnClickListener(this);

        ((BaseAccountActivity)getActivity()).setTitleText("绑定手机");

        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if(shouldShowBack){
            ((BaseAccountActivity)getActivity()).setBackButtonVisible(true);
        }else{
            ((BaseAccountActivity)getActivity()).setBackButtonVisible(false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled and dropped so it does not keep ticking against the text view
        // after the fragment is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        try {
            if (smsObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Ids are looked up by name through ResourceHelper at each click, matching how the views
        // were found in onCreateView.
        if (i == ResourceHelper.getResourceId(getActivity(), "verifyTv", "id")) {
            sendVerifyCode();
        } else if (i == ResourceHelper.getResourceId(getActivity(), "bindPhoneBtn", "id")) {
            //点击绑定手机
            submitBind();
        }
    }


    /**
     * 向服务器请求获取验证码
     */
    private void sendVerifyCode() {
        String phoneNo = phoneEdit.getText().toString().trim();
        // An invalid number only shows a toast; no request is sent and no countdown starts.
        if (!CommonUtils.isMobileNumber(phoneNo)) {
            ToastUtil.show(getActivity(), "手机号码格式有误");
        }else{

            // The old code is cleared before the request so a code filled for an earlier number is
            // not submitted with the new one.
            verifyEdit.setText("");
            presenter.requestVerifyCode(getActivity(), phoneNo);

            // Focus moves to the code field and the keyboard is forced open there so the code can
            // be typed as soon as it arrives.
            verifyEdit.setFocusable(true);
            verifyEdit.setFocusableInTouchMode(true);
            verifyEdit.requestFocus();
            InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(verifyEdit,InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 点击绑定手机
     */
    private void submitBind() {
        // No local checks run here. The trimmed phone and code go to the presenter as typed, and
        // the password comes from the current user rather than from any input.
        this.account = phoneEdit.getText().toString().trim();
        String verifyCode = verifyEdit.getText().toString().trim();
        this.pwd = UserManager.getInstance().getUser().getPwd();
        this.presenter.bindPhone(getActivity(), account, pwd, verifyCode);
    }

    public void attachPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindSuccess(String msg) {
        ToastUtil.show(getActivity(), msg);

        // After binding, the phone number becomes SdkConfig.boundPhone and isPhoneBound turns true.
        SdkConfig.boundPhone = this.account;
        SdkConfig.isPhoneBound = true;

        UserManager.getInstance().readUser().getPwd();
        // The pre-bind user name leaves the saved login list before the phone number is saved as
        // the new user name under the same uid.
        LoginUserStore.removeAccount(UserManager.getInstance().readUser().getUserName());

        LoginUser newLoginUser;
        // TextUtils.isEmpty covers both null and "", so a user without a stored password is saved
        // with an empty one instead of null.
        if (!TextUtils.isEmpty(this.pwd)){
            UserManager.getInstance().saveUser(this.account, pwd, UserManager.getInstance().readUser().getUid());
            newLoginUser = new LoginUser(this.account,this.pwd, LoginUser.LoginType.ACCOUNT_PWD);
        }else{
            UserManager.getInstance().saveUser(this.account, "", UserManager.getInstance().readUser().getUid());
            newLoginUser = new LoginUser(this.account,"", LoginUser.LoginType.ACCOUNT_PWD);
        }
        LoginUserStore.addLoginUser(getActivity(), newLoginUser);
        if (shouldShowBack) {
            popStack();
        } else if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCodeSent(String msg) {
        ToastUtil.show(getActivity(), msg);
        // 60000 ms total with a 1000 ms interval gives sixty one-second ticks; the timer starts
        // only after the presenter reports the code as sent.
        countDownTimer = new VerifyCodeTimer(verifyView, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

}
