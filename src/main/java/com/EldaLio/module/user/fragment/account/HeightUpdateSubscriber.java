/*
 * Applies emitted heights to the activity's base account layout and, on completion, restores
 * originalHeight and clears savedLayoutParams; errors are ignored. Both callbacks write through
 * savedLayoutParams, so it must be set before any value arrives.
 */
package com.EldaLio.module.user.fragment.account;

import rx.Subscriber;

class HeightUpdateSubscriber extends Subscriber<Object> {

    final BaseAccountActivity activity;

    HeightUpdateSubscriber(BaseAccountActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        // reset the original height and layout params
        this.activity.savedLayoutParams.height = this.activity.originalHeight;
        this.activity.baseAccountLayout.setLayoutParams(this.activity.savedLayoutParams);
        this.activity.savedLayoutParams = null;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // update layout params with the supplied value
        if (o != null && o instanceof Integer) {
            int height = (Integer) o;
            this.activity.savedLayoutParams.height = height;
            this.activity.baseAccountLayout.setLayoutParams(this.activity.savedLayoutParams);
        }
    }

}
