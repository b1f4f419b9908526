/*
 * Presenter contract for finding this device's accounts; it needs only a Context.
 */
package com.EldaLio.module.login.contract.findaccount;

import android.content.Context;

/**
 * 找回本设备账号的 Presenter 契约
 */
public interface FindAccountContract {

    void start();

    void destroy();

    void findAccount(Context context);
}
