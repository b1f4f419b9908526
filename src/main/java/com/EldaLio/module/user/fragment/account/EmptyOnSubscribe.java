package com.EldaLio.module.user.fragment.account;

import rx.Observable;
import rx.Subscriber;

/**
 * Completes at once; AccountNameHideSubscriber then hides the account name layout on the main thread.
 */
class EmptyOnSubscribe implements Observable.OnSubscribe<Object> {

    final BaseAccountActivity activity;

    EmptyOnSubscribe(BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onCompleted();
    }
}
