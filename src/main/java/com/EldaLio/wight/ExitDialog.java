/*
 * Confirmation dialog with exit and cancel buttons that passes every click to a single
 * ExitClickListener. The listener receives the clicked view and tells the two buttons apart by it.
 * The layout is inflated in the constructor and bound by resource name in onCreate.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;

/**
 * 退出弹框
 */

public class ExitDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private View contentView;
    private ExitClickListener listener;
    TextView exitButton;
    TextView cancelButton;

    public ExitDialog(Context context, int themeResId, ExitClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        // Inflated at construction, so it already exists when onCreate sets it as the content
        // view.
        contentView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_dialog_exit", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Both button ids are resolved by resource name at runtime rather than through generated R
        // constants.
        exitButton = findViewById(ResourceHelper.getResourceId(context, "dialog_exit", "id"));
        cancelButton = findViewById(ResourceHelper.getResourceId(context, "dialog_cancel", "id"));
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }



    private static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here unchanged, so the listener has to compare view ids itself.
        listener.onButtonClick(v);
    }

    public interface ExitClickListener {
        void onButtonClick(View view);
    }
}
