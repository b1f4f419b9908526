/*
 * Subscriber that applies each layout params object it receives to the activity's base account
 * layout. Completion and errors have no effect.
 */
package com.EldaLio.module.user.fragment.account;

import android.view.ViewGroup;

import rx.Subscriber;

/**
 * Applies each layout params step of LayoutGrowAnimator to the activity's base layout.
 */
class LayoutParamsSubscriber extends Subscriber<Object> {

    final BaseAccountActivity activity;

    LayoutParamsSubscriber(BaseAccountActivity activity) {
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
        // Items of any other type, such as Integer, are ignored.
        if (o instanceof ViewGroup.LayoutParams) {
            // Views may only be changed on the main thread, so this must run there.
            this.activity.baseAccountLayout.setLayoutParams((ViewGroup.LayoutParams) o);
        }
    }
}
