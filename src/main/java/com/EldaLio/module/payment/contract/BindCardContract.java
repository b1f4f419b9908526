/*
 * Nested contracts for binding a bank card: the presenter submits a BindInfo, and the view
 * receives the success body or an error message; setPresenter takes an Object.
 */
package com.EldaLio.module.payment.contract;

import android.content.Context;

import com.EldaLio.net.dao.BindInfo;

/**
 * Adds a bank card to the user's saved cards.
 */
public interface BindCardContract {

    interface BindCardPresenterContract {
        void subscribe();

        void unsubscribe();

        void bindCard(Context context, BindInfo info);
    }

    interface BindCardViewContract {
        void setPresenter(Object presenter);

        void showSuccess(String body);

        void showError(String errorMsg);
    }
}
