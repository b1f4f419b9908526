/*
 * Run after layout, it passes the view's laid-out height to growToFit when the fragment's host is
 * a BaseAccountActivity; other hosts or a detached fragment do nothing.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * 布局完成后把View的高度交给账号Activity，必要时增高其布局
 */
class PostHeightRunnable implements Runnable {

    final BackStackFragment fragment;
    final View view;

    PostHeightRunnable(BackStackFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity instanceof BaseAccountActivity) {
            ((BaseAccountActivity) activity).growToFit(view.getHeight());
        }
    }
}
