/*
 * Base for fragments pushed onto the fragment back stack. On create it keeps the hosting activity
 * when that activity is a BackListener, reports itself to it on every start, and drops it on
 * destroy. popStack pops the top entry and, for a BaseAccountActivity host, shows the account name
 * layout and restores the layout height.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * 能够参与回退栈的fragment
 */
public abstract class BackStackFragment extends BaseFragment {

    /**
     * 监听
     */
    private BackListener backListener;

    /**
     * 弹出堆栈
     */
    public void popStack() {
        try {
            // 子出栈
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
            Activity activity = getActivity();
            if (activity != null && activity instanceof BaseAccountActivity) {
                ((BaseAccountActivity) activity).showAccountNameLayout();
                // 弹出堆栈后恢复布局高度
                ((BaseAccountActivity) activity).restoreLayoutHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将View高度同步给Activity
     *
     * @param view
     */
    public void viewPostHeightToActivity(View view) {
        if (view != null) {
            try {
                // Runs PostHeightRunnable later from the view's message queue rather than within
                // this call.
                view.post(new PostHeightRunnable(this, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null && getActivity() instanceof BackListener) {
                backListener = (BackListener) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 联动监听器当前Fragment
        if (backListener != null) {
            // Called on each start, so the listener refers to the fragment started most recently.
            backListener.setFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backListener != null) {
            backListener = null;
        }
    }


}
