/*
 * Shows an update prompt whose layout, message view and two buttons are looked up by name through
 * ResourceHelper in onCreate. Both buttons use this dialog as their click handler, which forwards
 * the clicked view to the caller's UpdateDialogListener. The caller tells the buttons apart by
 * view id and decides whether to dismiss, since the dialog never closes itself.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;

/**
 * 更新提示框："立即更新"（button_updata）和 "下次更新"（next_button_updata），点击交给监听处理
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message;
    private boolean onlyUpdate;
    private UpdateDialogListener listener;

    /**
     * @param onlyUpdate true 时只显示"立即更新"
     */
    public UpdateDialog(Context context, int themeResId, String message, boolean onlyUpdate, UpdateDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
        this.onlyUpdate = onlyUpdate;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is set only here, so it must be passed to the constructor before the dialog
        // is first shown.
        View rootView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_dialog_update"), null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_update_message"))).setText(message);
        View updateButton = rootView.findViewById(ResourceHelper.getIdRes(context, "button_updata"));
        View nextButton = rootView.findViewById(ResourceHelper.getIdRes(context, "next_button_updata"));
        updateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        if (onlyUpdate) {
            // GONE also removes the button's space from the layout, and the listener set above can
            // then never fire.
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing and the dialog stays open.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public interface UpdateDialogListener {
        void onClick(View v);
    }
}
