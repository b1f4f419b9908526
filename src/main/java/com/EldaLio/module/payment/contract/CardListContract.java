package com.EldaLio.module.payment.contract;

import android.content.Context;

import com.EldaLio.net.dao.UnionCardList;

/**
 * Lists the user's saved bank cards and deletes one.
 */
public interface CardListContract {

    interface CardListPresenterContract {
        void subscribe();

        void unsubscribe();

        void requestCards(Context context);

        void deleteCard(Context context, String cardNumber);
    }

    interface CardListViewContract {
        void setPresenter(Object presenter);

        void showCards(UnionCardList data);

        void onDeleteSuccess(String body);

        /**
         * The card list could not be loaded; the view closes the pay screen.
         */
        void onFatalError(String error);

        void onDeleteError(String error);
    }
}
