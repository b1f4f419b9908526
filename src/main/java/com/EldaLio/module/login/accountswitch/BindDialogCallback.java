/*
 * Answers the bind-phone-or-fast-game tip shown after a user-started fast login. Confirming closes
 * the loading dialog, replaces the fragment's user name with the one from the server response, and
 * asks for storage permission with BindDialogSaveCallback. Cancelling completes the login through
 * finishLogin.
 */
package com.EldaLio.module.login.accountswitch;

import android.text.TextUtils;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.LoginUser;

class BindDialogCallback implements DialogManager.TipListener {
    final LoginFirstFragment fragment;
    final LoginResponse response;

    BindDialogCallback(LoginFirstFragment fragment, LoginResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onEnsure() {
        // The field is set to null so that later checks in onLoginSuccess and onDestroy skip the
        // closed dialog.
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing() && fragment.getActivity() != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;//移除弹框
        }
        if(fragment.loginType == LoginUser.LoginType.FAST_LOGIN){ //这里需要将用户名改为手机号或者邮箱名字
            // userName takes precedence over accountName. If both are empty, a toast appears and
            // the permission request below still runs.
            if(!TextUtils.isEmpty(response.getUserName())){
                fragment.userName = response.getUserName();
            }else if(!TextUtils.isEmpty(response.getAccountName())){
                fragment.userName = response.getAccountName();
            }else{
                ToastUtil.show(fragment.getActivity(),"登录失败，请重新登录");
            }
        }
        LoginUserStore.requestStoragePermission(fragment.getActivity(), new BindDialogSaveCallback(this));
    }

    @Override
    public void onCancel() {
        fragment.finishLogin(response);
    }
}
