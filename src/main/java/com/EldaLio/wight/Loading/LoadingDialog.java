/*
 * A Dialog whose content is the layout named l_dialog_loading, looked up by name when the dialog
 * is created. Callers outside the package get one through the nested Builder, because the
 * constructor is package-private; build() passes the stored context and theme straight through.
 */
package com.EldaLio.wight.Loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.EldaLio.dialog.ResourceHelper;

/**
 * 网络请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

    private Context context;

    LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_dialog_loading", "layout"), null));
    }

    public static class Builder {
        private Context context;
        /**
         * Stays 0 unless setTheme is called, and 0 is passed to Dialog as it is.
         */
        private int themeResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context, themeResId);
        }
    }
}
