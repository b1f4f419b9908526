/*
 * Shows a short prompt while a saved account logs in automatically, with a button to switch
 * accounts instead. onCreate inflates the layout by resource name, puts the account into the label
 * and starts a 2000 ms Handler timer whose callback is AutoLoginTimeoutCallback. Back press,
 * onStop and the switch button each notify the listener or end the dialog and set the
 * package-visible dismissed flag. Only back press and onStop also cancel the pending timer.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;

/**
 * 自动登录提示框
 */

public class AutoLoginDialog extends Dialog implements View
        .OnClickListener {

    /**
     * Set to true after a back press, onStop or a switch-account click, and never reset to false
     * within this class.
     */
    boolean dismissed;
    private TextView accountText;
    private TextView switchAccountButton;
    private Context context;
    private String account;
    AutoLoginListener listener;
    /**
     * Created in startTimeout. It is nulled once its pending messages are removed, so the cleanup
     * in onBackPressed and onStop runs at most once per timer.
     */
    private Handler timeoutHandler;

    public AutoLoginDialog(@NonNull Context context, int themeResId, AutoLoginListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Also stores the account shown in the "logging in" label. The other constructor leaves it
     * null, so the layout's own text stays.
     */
    public AutoLoginDialog(@NonNull Context context, int themeResId, String account, AutoLoginListener listener) {
        super(context, themeResId);
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(this
                .context, "l_dialog_auto_login_k", "layout"), null);
        this.setContentView(rootView);
        this.accountText = rootView.findViewById(ResourceHelper.getIdRes(this
                .context, "k_dialog_auto_login_account"));
        this.switchAccountButton = rootView.findViewById(ResourceHelper.getIdRes
                (this.context, "k_dialog_auto_login_switch_account"));
        this.switchAccountButton.setOnClickListener(this);
        // The label is overwritten only when an account was given; a null or empty account keeps
        // whatever the layout defines.
        if (!TextUtils.isEmpty(account)) {
            accountText.setText("账号 " + account + " 登录中...");
        }

        startTimeout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The pending message is removed before the listener is told to switch accounts, so the
        // delayed message no longer reaches AutoLoginTimeoutCallback.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        listener.onSwitchAccount();
        dismissed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        dismissed = true;
    }

    private void startTimeout() {
        timeoutHandler = new Handler(new AutoLoginTimeoutCallback(this));
        // Posts message what 0 after 2000 ms; the callback built from this dialog handles it.
        timeoutHandler.sendEmptyMessageDelayed(0, 2000);
    }


    @Override
    public void onClick(View v) {
        // The id is looked up by name again on every click, then compared with the clicked view.
        if (v.getId() == ResourceHelper.getResourceId(this.context, "k_dialog_auto_login_switch_account", "id")) {
            listener.onSwitchAccount();
            dismissed = true;
        }
    }


    /**
     * Callbacks to the dialog's owner; this class itself only ever calls onSwitchAccount.
     */
    public interface AutoLoginListener {
        //切换账号
        void onSwitchAccount();

        void onStartAutoLogin();

    }
}
