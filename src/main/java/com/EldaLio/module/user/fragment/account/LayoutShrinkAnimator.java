/*
 * Emits descending heights from startHeight in heightStep decrements, pausing 20 ms before each
 * one. It completes once the next value would reach activity.originalHeight, which is never
 * emitted itself.
 */
package com.EldaLio.module.user.fragment.account;

import rx.Observable;
import rx.Subscriber;

// 逐步减小布局高度，直到恢复原来的高度
class LayoutShrinkAnimator implements Observable.OnSubscribe {

    final BaseAccountActivity activity;

    final int startHeight;
    final int heightStep;

    LayoutShrinkAnimator(BaseAccountActivity owner, int fromHeight, int step) {
        activity = owner;
        startHeight = fromHeight;
        heightStep = step;
    }

    @Override
    public void call(Object o) {
        emitHeights((Subscriber)o);
    }

    public void emitHeights(Subscriber<? super Object> subscriber) {

        int currentHeight = startHeight;
        // originalHeight is read from the activity on every pass.
        while (currentHeight > activity.originalHeight) {
            currentHeight -= heightStep;
            if (currentHeight <= activity.originalHeight) {
                break;
            }
            try {
                // Runs on the new thread restoreLayoutHeight subscribes on, so the pause does not
                // block the UI; an interrupt just skips it.
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            subscriber.onNext(currentHeight);
        }
        subscriber.onCompleted();
    }

}
