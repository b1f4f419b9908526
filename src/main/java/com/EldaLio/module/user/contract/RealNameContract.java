/*
 * Real-name contract: the presenter submits a name and ID number and answers with an integer code
 * through onRealNameSuccess, or with a message through showError.
 */
package com.EldaLio.module.user.contract;

import android.app.Activity;

/**
 * 实名认证：姓名和身份证号（General/RealName）
 */
public interface RealNameContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onRealNameSuccess(int realNameCode);

        void showError(String msg);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void submitRealName(Activity activity, String realName, String idCard);
    }
}
