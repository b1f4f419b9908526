/*
 * Opens the bind-account page from inside the account screen, marking fromChildFragment so that
 * back from that page pops to the previous page instead of closing the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.View;

// 切换账号按钮
class ChangeAccountClickListener implements View.OnClickListener {

    final BaseAccountActivity activity;

    ChangeAccountClickListener(BaseAccountActivity owner) {
        activity = owner;
    }

    /**
     * Opens the bind-account page with a back button. It needs currentFragment to be non-null.
     */
    @Override
    public void onClick(View v) {
        BindAccountFragment bindAccountFragment = new BindAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldShowBack", true);
        bindAccountFragment.setArguments(bundle);
        // Set before replacing so that shouldCloseOnBack sees it once the new page is visible.
        activity.fromChildFragment = true;
        activity.currentFragment.replaceFragmentToAccountActivity(bindAccountFragment, true);
    }
}
