/*
 * Hides the activity's account name layout once the observed sequence completes; emitted items and
 * errors are ignored, so after an error the layout keeps its visibility.
 */
package com.EldaLio.module.user.fragment.account;

import android.view.View;

import rx.Subscriber;

class AccountNameHideSubscriber extends Subscriber<Object> {

    final BaseAccountActivity activity;

    AccountNameHideSubscriber(BaseAccountActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        // hide the layout once the sequence completes
        this.activity.accountNameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {

    }

}
