/*
 * Shows LoginFirstFragment in the content frame on every create and routes the back key. The key
 * is swallowed while that fragment is visible under the tag login, and otherwise passed to the
 * registered BackStackFragment. The first instance is stored in a static field, which onDestroy
 * clears.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;

import com.EldaLio.dialog.LoginActivityTracker;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.accountswitch.LoginFirstFragment;
import com.EldaLio.module.point.FloatPoint;

public class LoginActivity extends BaseActivity implements BackListener {

    public static Activity mLoginActivity;

    private BackStackFragment backBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivityTracker.track(this);
        // Stored only when the field is empty, so a second instance created while the first lives
        // does not replace it, yet destroying either one clears the field.
        if (mLoginActivity == null) {
            mLoginActivity = this;
        }
        LoginFirstFragment loginFirst = new LoginFirstFragment();
        //将fragment填充到contentFrame
        addFragmentToActivity(getFragmentManager(), loginFirst, ResourceHelper.getResourceId(this, "contentFrame", "id"));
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
        if (mLoginActivity != null) {
            mLoginActivity = null;
        }
    }

    /**
     * Returns the fragment tagged login only while it is visible, else null. Null is never an
     * instance of LoginFirstFragment, so onKeyDown then goes on to popStack.
     */
    public Fragment getVisibleFragment() {
        Fragment baseFragment = getFragmentManager().findFragmentByTag("login");
        return baseFragment != null && baseFragment.isVisible() ? baseFragment : null;
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getVisibleFragment() instanceof LoginFirstFragment) {
                return true;
            } else {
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
