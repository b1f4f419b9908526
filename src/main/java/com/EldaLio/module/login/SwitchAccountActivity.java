/*
 * Hosts the account switch fragment when started with SHOW_PAGE set to 1. The back key is
 * swallowed while that switch page is visible, and otherwise goes to the registered
 * BackStackFragment's popStack. The running instance is published in a static field that onDestroy
 * clears.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.EldaLio.dialog.LoginActivityTracker;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.accountswitch.AccountSwitchFragment;
import com.EldaLio.module.point.FloatPoint;

public class SwitchAccountActivity extends BaseActivity implements BackListener {

    public static Activity mSwitchActivity;
    /**
     * Same key string as AccountPhoneActivity.SHOW_PAGE.
     */
    public static final String SHOW_PAGE = "showPage";
    private BackStackFragment backBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivityTracker.track(this);
        // Overwritten by each new instance; onDestroy of any instance sets it to null.
        mSwitchActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int showPage = bundle.getInt(SHOW_PAGE);
            // Only 1 adds a fragment. A missing extra reads as 0 and, like any other value, leaves
            // the content frame empty.
            switch (showPage) {
                case 1:
                    AccountSwitchFragment accountSwitchFragment = new AccountSwitchFragment();
                    addFragmentToActivity(getFragmentManager(), accountSwitchFragment, ResourceHelper.getResourceId(this, "contentFrame", "id"));
                    break;
            }
        }
    }

    @Override
    public int getContentViewId() {
        return ResourceHelper.getResourceId(this, "l_activity_login_base", "layout");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatPoint.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSwitchActivity != null) {
            mSwitchActivity = null;
        }
    }

    /**
     * Returns true only while loginAccountSwitch is visible and kLoginFirst is not. A visible
     * kLoginFirst takes precedence. onKeyDown uses true to swallow the back key.
     */
    public boolean isAccountSwitchShowing() {
        boolean canSwitch = false;
        if (isFragmentShowing("kLoginFirst")) {
            canSwitch = false;
        } else if (isFragmentShowing("loginAccountSwitch")) {
            canSwitch = true;
        }
        return canSwitch;
    }

    /**
     * Same lookup as in AccountPhoneActivity: true only for a non-empty tag whose fragment exists
     * and is visible.
     */
    private boolean isFragmentShowing(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                return false;
            } else if (fragment.isVisible()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAccountSwitchShowing()) {
                // The back key is swallowed while the account switch page is showing
                return true;
            } else {
                // A registered fragment pops its stack and the key is consumed; with none
                // registered, the default handling from super.onKeyDown runs.
                if (backBaseFragment != null) {
                    backBaseFragment.popStack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFragment(BackStackFragment backBaseFragment) {
        this.backBaseFragment = backBaseFragment;
    }
}
