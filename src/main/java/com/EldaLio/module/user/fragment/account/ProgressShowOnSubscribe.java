package com.EldaLio.module.user.fragment.account;

import rx.Observable;
import rx.Subscriber;

/**
 * Completes at once; ProgressHideSubscriber then hides the account name layout on the main thread.
 */
class ProgressShowOnSubscribe implements Observable.OnSubscribe<Object> {

    final BaseAccountActivity activity;

    ProgressShowOnSubscribe(BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onCompleted();
    }
}
