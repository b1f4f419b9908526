/*
 * Pops the account activity's current fragment on a back-button tap, then clears the reference so
 * repeat taps do nothing until another fragment is set.
 */
package com.EldaLio.module.user.fragment.account;

import android.view.View;

// 后退按钮
class BackClickListener implements View.OnClickListener {

    final BaseAccountActivity activity;

    BackClickListener(BaseAccountActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        // 在这里完成返回操作
        if (activity.currentFragment != null) {
            activity.currentFragment.popStack();
            activity.currentFragment = null;
        }
    }
}
