/*
 * Page that lists the accounts found for this device, or shows an error message instead.
 */
package com.EldaLio.module.login.contract.findaccount;

import com.EldaLio.net.dao.AccountInfo;

import java.util.List;

/**
 * 找回账号页
 */
public interface FindAccountView {

    void setPresenter(Object presenter);

    void showAccounts(List<AccountInfo> accounts);

    void showError(String message);
}
