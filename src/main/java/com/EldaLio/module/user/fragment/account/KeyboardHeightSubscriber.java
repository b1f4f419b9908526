package com.EldaLio.module.user.fragment.account;

import android.view.ViewGroup;

import rx.Subscriber;

/**
 * Applies each layout params step of LayoutHeightAnimator2 to the activity's base layout.
 */
class KeyboardHeightSubscriber extends Subscriber<Object> {

    final BaseAccountActivity activity;

    KeyboardHeightSubscriber(BaseAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        if (o instanceof ViewGroup.LayoutParams) {
            this.activity.baseAccountLayout.setLayoutParams((ViewGroup.LayoutParams) o);
        }
    }
}
