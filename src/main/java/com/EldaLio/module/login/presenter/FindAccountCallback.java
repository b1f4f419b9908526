/*
 * Turns the find-account reply into view updates. The JSON result is parsed with Gson into an
 * AccountListResponse, and the presenter's view then gets either the account list or an error
 * message.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.net.dao.AccountInfo;
import com.EldaLio.net.dao.AccountListResponse;

import com.google.gson.Gson;

import java.util.List;

/**
 * 找回账号回调
 */

class FindAccountCallback implements GenericResultHandler<String> {

    final FindAccountPresenter presenter;

    FindAccountCallback(FindAccountPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        LLogger.info("找回账号  == " + result);

        Gson gson = new Gson();
        AccountListResponse accountList = gson.fromJson(result,AccountListResponse.class);
        List<AccountInfo> accounts = accountList.getAccounts();

        // A null or empty list counts as no match and shows the fixed "找不到账号" message.
        if(accounts != null && accounts.size()>0){
            presenter.view.showAccounts(accounts);
        }else{
            presenter.view.showError("找不到账号");
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);

    }
}
