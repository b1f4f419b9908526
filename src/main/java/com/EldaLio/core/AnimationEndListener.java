/*
 * Removes a view group from its parent once its animation finishes; the start and repeat callbacks
 * do nothing.
 */
package com.EldaLio.core;

import android.view.ViewGroup;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final SdkManager manager;
    final ViewGroup child;
    final ViewGroup parent;

    AnimationEndListener(SdkManager manager, ViewGroup child, ViewGroup parent) {
        this.manager = manager;
        this.child = child;
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is detached from the child before the child is taken out of the parent.
        child.clearAnimation();
        parent.removeView(child);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
