/*
 * Dialog that shows a fixed title and message, with its theme, layout and views looked up by name
 * at runtime. The content view is inflated in onCreate, not in the constructor.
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
 * 带标题和内容的提示框（公告），点击"确定"交给监听处理
 */
public class AlertDialogView extends Dialog {

    private Context context;
    private String title;
    private String message;
    private View.OnClickListener listener;

    public AlertDialogView(Context context, String title, String message, View.OnClickListener listener) {
        super(context, ResourceHelper.getStyleRes(context, "OkGame_Dialog_theme"));
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_dialog_alert_view"), null);
        setContentView(rootView);
        // Back presses and outside taps cannot close it, and the ensure button does not close it
        // unless the supplied listener does.
        setCancelable(false);
        ((TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_alert_title"))).setText(title);
        ((TextView) rootView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_alert_message"))).setText(message);
        // A null listener leaves the button with no click action.
        rootView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_alert_ensure")).setOnClickListener(listener);
    }
}
