/*
 * View callbacks for account binding; setPresenter takes an Object that the implementer casts.
 */
package com.EldaLio.module.user.contract.bindaccount;

public interface BindAccountView {
    void setPresenter(Object presenter);

    void onBindAccountSuccess(String msg);

    void showToast(String msg);
}
