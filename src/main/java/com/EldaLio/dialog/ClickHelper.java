/*
 * Only holds the single-method ClickCallback interface for view clicks.
 */
package com.EldaLio.dialog;

import android.view.View;

/**
 * 点击回调
 */
public class ClickHelper {
    public interface ClickCallback {
        void onClick(View view);
    }
}
