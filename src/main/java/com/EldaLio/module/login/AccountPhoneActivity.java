/*
 * Hosts either the phone login fragment or the account login fragment, chosen by the SHOW_PAGE
 * extra, and can prefill it with the PASS_TEXT extra. The back key finishes the activity when a
 * tagged page that allows it is visible. Otherwise it asks the registered BackStackFragment to pop
 * its stack. The running instance is published in a static field between onCreate and onDestroy.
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
import com.EldaLio.module.login.accountswitch.AccountLoginFragment;
import com.EldaLio.module.login.accountswitch.KPhoneLoginFragment;
import com.EldaLio.module.point.FloatPoint;

public class AccountPhoneActivity extends BaseActivity implements BackListener {

    /**
     * Set in every onCreate and set to null in onDestroy, so it is null before the first create
     * and after any destroy.
     */
    public static Activity mAccountPhoneActivity;

    public static final String PASS_TEXT = "pass_text";
    public static final String SHOW_PAGE = "showPage";
    private BackStackFragment backBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivityTracker.track(this);
        mAccountPhoneActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when SHOW_PAGE is missing, which reaches default and adds no
            // fragment; a null extras bundle also adds none.
            int showPage = bundle.getInt(SHOW_PAGE);
            String text = bundle.getString(PASS_TEXT);
            int contentFrameId = ResourceHelper.getResourceId(this, "contentFrame", "id");
            switch (showPage) {
                case 2:
                    KPhoneLoginFragment kPhoneLoginFragment = new KPhoneLoginFragment();
                    // The argument bundle is set only for non-empty text, so for null or empty
                    // text the fragment gets no arguments.
                    if (!TextUtils.isEmpty(text)) {
                        Bundle accountPhone = new Bundle();
                        accountPhone.putString("use_mobile_num", text);
                        kPhoneLoginFragment.setArguments(accountPhone);
                    }
                    addFragmentToActivity(getFragmentManager(), kPhoneLoginFragment, contentFrameId);
                    break;
                case 3:
                    AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                    if (!TextUtils.isEmpty(text)) {
                        Bundle accountName = new Bundle();
                        accountName.putString("use_account_name", text);
                        accountLoginFragment.setArguments(accountName);
                    }
                    addFragmentToActivity(getFragmentManager(), accountLoginFragment, contentFrameId);
                    break;
                default:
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
        if (mAccountPhoneActivity != null) {
            mAccountPhoneActivity = null;
        }
    }


    /**
     * Checks the tags in order and the first visible one decides. kPhonePwdLogin, kAccountRegister
     * and kPhoneCodeLogin give false; kPhoneLogin and kAccountPwdLogin give true; no visible match
     * gives false.
     */
    public boolean getCanGoBack() {
        boolean isCanGoBack = false;
        if (isFragmentShowing("kPhonePwdLogin") || isFragmentShowing("kAccountRegister")) {
            isCanGoBack = false;
        } else if (isFragmentShowing("kPhoneCodeLogin")) {
            isCanGoBack = false;
        } else if (isFragmentShowing("kPhoneLogin")) {
            isCanGoBack = true;
        } else if (isFragmentShowing("kAccountPwdLogin")) {
            isCanGoBack = true;
        }
        return isCanGoBack;
    }

    /**
     * Returns true only for a non-empty tag whose fragment is found and visible; a null or empty
     * tag, a missing fragment or a hidden one give false.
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

            // True means finish() closes the activity. Otherwise a registered fragment pops its
            // stack, and with none registered the key goes to the default handling.
            if (getCanGoBack()) {
                finish();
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
