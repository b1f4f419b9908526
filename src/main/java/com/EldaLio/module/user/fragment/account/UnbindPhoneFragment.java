/*
 * Unbinds the account's phone number after SMS verification. The phone field starts with
 * SdkConfig.boundPhone. Tapping the verify text checks the number and asks the presenter for a
 * code, and the presenter's startCountDown callback starts a timer on that text. An SMS content
 * observer, live from onCreate to onDestroy, lets incoming messages reach setVerifyCode. The
 * unbind button checks both fields and calls the presenter; onUnbindSuccess saves the current
 * user's credentials again and shows a tip dialog about the next binding. The presenter field is
 * set only through setPresenter, so every presenter call relies on that having happened.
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
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.SmsCodeFragment;
import com.EldaLio.module.login.timer.VerifyCodeTimer;
import com.EldaLio.module.user.contract.UnbindPhoneContract;
import com.EldaLio.module.user.presenter.UnbindPhonePresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;

/**
 * 类描述：解绑手机
 */
public class UnbindPhoneFragment extends SmsCodeFragment implements View.OnClickListener, UnbindPhoneContract.View {

    private UnbindPhoneContract.Presenter presenter;
    private String password;
    private String phone;
    private EditText phoneEditText;
    private EditText verifyEditText;
    private Button unbindPhoneButton;
    private TextView verifyTextView;
    private VerifyCodeTimer countDownTimer;

    private BaseMessageContentObserver smsObserver;// 短信观察者

    @Override
    public void setVerifyCode(String verifyCode){
        try{
            verifyEditText.setText(verifyCode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            smsObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
            getActivity().getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsObserver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(ResourceHelper
                .getResourceId(getActivity(), "l_frg_unbunding_user_phone", "layout"),container,false);

        viewPostHeightToActivity(rootView.findViewById(ResourceHelper
                .getIdRes(getActivity(), "id_frg_unbinding_user_phone_layout")));

        unbindPhoneButton = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "unbindingPhoneBtn", "id"));
        verifyTextView = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "verifyTv", "id"));

        phoneEditText = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "phoneET", "id"));
        verifyEditText = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "verifyET", "id"));

        // Prefills the number that is to be unbound, so the user normally only enters the code.
        phoneEditText.setText(SdkConfig.boundPhone);

        unbindPhoneButton.setOnClickListener(this);
        verifyTextView.setOnClickListener(this);

        verifyTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ((BaseAccountActivity)getActivity()).setTitleText("解绑手机");
        ((BaseAccountActivity)getActivity()).setBackButtonVisible(true);
        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(true);



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume; the matching unsubscribe happens only in onDestroy.
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the text view after the fragment is
        // destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        try{
            // Nulling the field makes a second pass do nothing; the try catches a failure when the
            // activity is no longer available at this point.
            if(smsObserver != null){
                getActivity().getContentResolver()
                        .unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by resource name at runtime rather than taken from R constants, so they
        // are compared with if/else instead of a switch.
        if (id == ResourceHelper.getResourceId(getActivity(), "unbindingPhoneBtn", "id")) {
            unbindPhone();
        }else if(id == ResourceHelper.getResourceId(getActivity(), "verifyTv", "id")){
            requestVerifyCode();
        }
    }

    private void requestVerifyCode(){
        // Reads a local copy; the phone field that onUnbindSuccess uses is set only in
        // unbindPhone.
        String phone = phoneEditText.getText().toString().trim();
        if(!CommonUtils.isMobileNumber(phone)){
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }else{
            presenter.getVerifyCode(getActivity(), phone);
            // Once the request is sent, focus moves to the code field and the soft keyboard is
            // forced open so the user can type the code at once; this does not wait for the
            // request's result.
            verifyEditText.setFocusable(true);
            verifyEditText.setFocusableInTouchMode(true);
            verifyEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(verifyEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void unbindPhone(){
        // The phone is kept in a field because onUnbindSuccess arrives later and passes it to
        // saveLoginUser; the password is cached the same way for that method.
        phone = phoneEditText.getText().toString().trim();
        String verifyCode = verifyEditText.getText().toString().trim();
        password = UserManager.getInstance().getUser().getPwd();
        // Checks run in order: empty phone, then empty code, then phone format. Only the first
        // problem found is reported, and only a complete, well-formed pair reaches the presenter.
        if(!stringIsEmpty(phone, "手机号码不能为空")){
            if(!stringIsEmpty(verifyCode, "验证码不能为空")){
                if(!CommonUtils.isMobileNumber(phone)){
                    ToastUtil.showToast(getActivity(), "手机号码格式有误");
                    return;
                }else{
                    presenter.unbindPhone(getActivity(), phone, verifyCode);
                }
            }
        }

    }

    @Override
    public void onUnbindSuccess(String msg, String uid) {

        ToastUtil.showToast(getActivity(), msg);
        // Saves with the number captured when the unbind request was sent, not with the field's
        // current text.
        saveLoginUser(phone);
        // The dialog offers account binding when SdkConfig.isAccountUnbound is true and phone binding
        // otherwise.
        if(SdkConfig.isAccountUnbound) {
            DialogManager.showTipDialog(getActivity(),
                    "为了您的账号安全，请尽快绑定您的账号。一旦丢失，概不负责。",
                    new BindAccountDialogListener(this),
                    "立即绑定", "取消", true);
        }
        else{
            DialogManager.showTipDialog(getActivity(),
                    "为了您的账号安全，请尽快绑定您的手机，一旦丢失，概不负责。",
                    new BindPhoneDialogListener(this),
                    "立即绑定", "取消", true);
        }

    }

    /**
     * Saves the current user again under SdkConfig.userName with the uid from readUser, then
     * stores a LoginUser of type ACCOUNT_PWD. Both branches take the password from the current
     * user: the first uses the value cached in unbindPhone, the second reads it again. The phone
     * is stored as the login message only when it is non-empty.
     */
    private void saveLoginUser(String phone){
        LoginUser user;
        if(!TextUtils.isEmpty(password)){
            UserManager.getInstance().saveUser(SdkConfig.userName, password, (UserManager.getInstance().readUser().getUid()));
            user = new LoginUser(SdkConfig.userName, password,
                    LoginUser.LoginType.ACCOUNT_PWD);
        }else{
            UserManager.getInstance().saveUser(SdkConfig.userName, UserManager.getInstance().getUser().getPwd(), UserManager.getInstance().readUser().getUid());
            user = new LoginUser(SdkConfig.userName, UserManager.getInstance().getUser().getPwd(),
                    LoginUser.LoginType.ACCOUNT_PWD);
        }
        LoginUserStore.saveUser(getActivity(), user);
        if(!TextUtils.isEmpty(phone)){
            LoginUserStore.saveLoginMessage(phone);
        }

    }

    @Override
    public void startCountDown(String msg) {
        ToastUtil.showToast(getActivity(), msg);
        // The timer gets the verify text view along with 60000L and 1000L; it is kept in a field
        // so that onDestroy can cancel it.
        countDownTimer = new VerifyCodeTimer(verifyTextView, 60000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void setPresenter(UnbindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter is created here with this view, but its reference is not kept; presenter is
     * assigned only in setPresenter.
     */
    public UnbindPhoneFragment() {
        new UnbindPhonePresenter(this);
    }
}
