/*
 * Forwards a tap on the menu's exit icon to MenuListener.onExitClick. It does not close the menu,
 * and a null listener makes the tap do nothing.
 */
package com.EldaLio.dialog;

import android.view.View;

final class MenuExitClick implements View.OnClickListener {
    private final DialogManager.MenuListener listener;

    public MenuExitClick(DialogManager.MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onExitClick();
        }
    }
}
