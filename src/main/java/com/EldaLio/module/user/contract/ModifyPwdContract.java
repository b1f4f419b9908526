/*
 * Change-password contract: the presenter sends the old and new passwords and answers through
 * onModifySuccess or showError on the view.
 */
package com.EldaLio.module.user.contract;

import android.app.Activity;

/**
 * 修改密码：旧密码和新密码（General/AccountPassword）
 */
public interface ModifyPwdContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onModifySuccess(String msg);

        void showError(String msg);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void modifyPassword(Activity activity, String oldPwd, String newPwd);
    }
}
