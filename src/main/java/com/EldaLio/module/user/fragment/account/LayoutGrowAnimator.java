package com.EldaLio.module.user.fragment.account;

import android.view.ViewGroup;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the base account layout's params while growing their height toward a capped target, then
 * completes.
 */
class LayoutGrowAnimator implements Observable.OnSubscribe {

    private final int targetHeight;
    private final int maxHeight;
    private final int step;
    final BaseAccountActivity activity;

    LayoutGrowAnimator(BaseAccountActivity activity, int targetHeight, int maxHeight, int step){
        this.activity = activity;
        this.targetHeight = targetHeight;
        this.maxHeight = maxHeight;
        this.step = step;
    }

    @Override
    public void call(Object o) {
        animate((Subscriber) o);
    }

    public void animate(Subscriber<? super Object> subscriber){
        // A target at or above maxHeight is capped 20 px below it, e.g. target 500 with max 400
        // gives 380.
        final int finalTargetHeight = targetHeight >= maxHeight ? maxHeight-20 : targetHeight;
        ViewGroup.LayoutParams layoutParams = this.activity.baseAccountLayout.getLayoutParams();
        // grow the height step by step, emitting the params after each step, until the page pops
        while(layoutParams.height < finalTargetHeight && !subscriber.isUnsubscribed()){
            layoutParams.height += step;
            // Clamps overshoot, e.g. height 370, step 30, target 380 ends at 380 rather than 400.
            if(layoutParams.height > finalTargetHeight){
                layoutParams.height = finalTargetHeight;
            }
            try {
                // Each step blocks the calling thread for 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            subscriber.onNext(layoutParams);
        }
        subscriber.onCompleted();
    }

}
