package com.EldaLio.module.account.contract.safety;

import android.content.Context;

/**
 * Loads the user's payment records page by page (Pay/Log).
 */
public interface PayRecordPresenterContract {
    void subscribe();

    void unsubscribe();

    void loadPage(Context context, int page);
}
