/*
 * Lets a user give the current session an account name and password. onCreateView wires three
 * inputs and the confirm button. onClick validates the inputs and, after a one-time confirmation
 * dialog, hands them to the presenter, which reports back through onBindAccountSuccess or
 * showToast. On success the saved login list and UserManager are rewritten to the new name, and
 * the page either pops back or finishes the activity, depending on the "shouldShowBack" argument.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.contract.bindaccount.BindAccountPresenter;
import com.EldaLio.module.user.contract.bindaccount.BindAccountView;
import com.EldaLio.module.user.presenter.BindAccountPresenterImpl;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.ClearEditText;

import java.util.regex.PatternSyntaxException;

public class BindAccountFragment extends BackStackFragment implements View.OnClickListener,BindAccountView {

    private ClearEditText accountInput;
    private ClearEditText pwdOnceInput;
    private ClearEditText pwdTwiceInput;
    private Button ensureButton;

    /**
     * Filled only through setPresenter or attachPresenter; the constructor creates a presenter but
     * keeps no reference, so one of those must have run before the dialog is confirmed.
     */
    BindAccountPresenter presenter;

    /**
     * False when the fragment has no arguments. It decides both whether the back button shows and
     * whether success pops this page or finishes the activity.
     */
    private boolean shouldShowBack;

    @Override
    public void setPresenter(Object presenter) {
        this.attachPresenter((BindAccountPresenter) presenter);
    }

    public BindAccountFragment() {
        new BindAccountPresenterImpl(BindAccountFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_change_account"), container, false);
        accountInput = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_change_account_input"));
        pwdOnceInput = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_change_account_pwd_once_input"));
        pwdTwiceInput = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_change_account_pwd_twice_input"));
        accountInput.requestFocus();
        //Layout params config
        viewPostHeightToActivity(v.findViewById(ResourceHelper.getIdRes(getActivity(), "id_frg_change_account_layout")));

        ensureButton = v.findViewById(ResourceHelper.getIdRes(getActivity(),"l_real_name_ensure"));
        ensureButton.setOnClickListener(this);
        // Hide keyboard on clicks outside a text field
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(accountInput);
            }
        });

        ((BaseAccountActivity)getActivity()).setTitleText("绑定账号");
        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if(shouldShowBack){
            ((BaseAccountActivity)getActivity()).setBackButtonVisible(true);
        }else{
            ((BaseAccountActivity)getActivity()).setBackButtonVisible(false);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause keeps the soft keyboard from staying open after this page stops being
        // active.
        hideKeyboard(accountInput);
    }

    @Override
    public void onClick(View view) {
        String account = accountInput.getText().toString().trim();
        String pwdOnce = pwdOnceInput.getText().toString().trim();
        String pwdTwice = pwdTwiceInput.getText().toString().trim();
        // Fields are trimmed before the checks, so whitespace-only input counts as empty; && stops
        // at the first field the helper reports empty, and the later checks do not run.
        if (!stringIsEmpty(account, "账号不能为空")
                && !stringIsEmpty(pwdOnce, "密码不能为空")
                && !stringIsEmpty(pwdTwice, "密码不能为空")) {

            // Either password under six characters ends the click, e.g. "abc12" (5 chars) stops
            // here before the match test.
            if(pwdOnce.length() < 6 || pwdTwice.length() < 6){
                ToastUtil.show(getActivity(), "密码需6~20位长度");
                return;
            }

            if (!pwdOnce.equals(pwdTwice)) {
                ToastUtil.show(getActivity(), "两次密码不一致，请重新输入");
                return;
            }else{
                // Mismatched entries such as "abcdef" and "abcdeg" are rejected above; equal ones
                // reach this dialog, and the bind request is sent only if the user confirms it.
                DialogManager.showConfirmTip(getActivity(), "此账号只可绑定一次，绑定后不可修改", new DialogManager.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // account and pwdOnce are the trimmed values captured when the button was
                        // clicked.
                        presenter.bindAccount(getActivity(), account, pwdOnce);
                    }
                });
            }

        }
    }

    public void attachPresenter(BindAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindAccountSuccess(String msg) {
       try {

           // The user is read before saveUser so its old name can be dropped from the saved list
           // and its uid carried over to the new account.
           User loginUser = UserManager.getInstance().getUser();
           // The old user name leaves the saved list unless it is a valid phone number and
           // isPhoneBound is true.
           if (!CommonUtils.isValidPhoneNumber(loginUser.getUserName()) || !SdkConfig.isPhoneBound) {
               LoginUserStore.removeAccount(loginUser.getUserName());
           }
           // Name and password are read again from the input fields when success arrives, not
           // taken from the values sent with the request.
           String userName = accountInput.getText().toString().trim();
           String pwd = pwdOnceInput.getText().toString().trim();

           UserManager.getInstance().saveUser(userName, pwd, loginUser.getUid());

           // Stored as an account-and-password login so the saved login list holds the new name
           // with its password.
           LoginUser newLoginUser = new LoginUser(userName, pwd, LoginUser.LoginType.ACCOUNT_PWD);
           LoginUserStore.addLoginUser(getActivity(), newLoginUser);

           // After binding, the session is no longer flagged as unbound, and the activity's
           // account name is set to the new name if the fragment is still attached.
           SdkConfig.isAccountUnbound = false;
           SdkConfig.isDebug = false;
           if (getActivity() != null) {
               ((BaseAccountActivity)getActivity()).setAccountName(userName);
           }

           // With isSoundEnabled true and isAgreementShown false, leaving waits for the confirm
           // button of the realNameNotice dialog; otherwise the page leaves at once. Both paths
           // pop when shouldShowBack is set and otherwise finish the activity.
           if(SdkConfig.isSoundEnabled && !SdkConfig.isAgreementShown){
               DialogManager.showOneButtonTipCancelable(getActivity(), SdkConfig.realNameNotice,
                       new DialogManager.ConfirmListener() {
                           @Override
                           public void onConfirm() {
                               if (shouldShowBack) {
                                   popStack();
                               } else if(getActivity() != null) {
                                   getActivity().finish();
                               }
                           }
                       },"确定",false);
           }else{
               if (shouldShowBack) {
                   popStack();
               } else {
                   if (getActivity() != null) {
                       getActivity().finish();
                   }
               }
           }
       }catch (PatternSyntaxException e){
           e.printStackTrace();
       }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view){
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is made only while the input method manager reports active, using the
        // window token of the given view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view){
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open even when the user did not explicitly request
        // it.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

}
