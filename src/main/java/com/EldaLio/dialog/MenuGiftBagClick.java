/*
 * Forwards a tap on the menu's gift-bag icon to MenuListener.onGiftBagClick. It does not close the
 * menu, and a null listener makes the tap do nothing.
 */
package com.EldaLio.dialog;

import android.view.View;

final class MenuGiftBagClick implements View.OnClickListener {
    private final DialogManager.MenuListener listener;

    public MenuGiftBagClick(DialogManager.MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onGiftBagClick();
        }
    }
}
