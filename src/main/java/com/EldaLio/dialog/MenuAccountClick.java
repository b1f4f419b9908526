/*
 * Forwards a tap on the menu's account icon to MenuListener.onAccountClick. It does not close the
 * menu, and a null listener makes the tap do nothing.
 */
package com.EldaLio.dialog;

import android.view.View;

final class MenuAccountClick implements View.OnClickListener {
    private final DialogManager.MenuListener listener;

    public MenuAccountClick(DialogManager.MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAccountClick();
        }
    }
}
