/*
 * Forwards a tap on the menu's customer-service icon to MenuListener.onCustomerServiceClick. It
 * does not close the menu, and a null listener ignores the tap.
 */
package com.EldaLio.dialog;

import android.view.View;

final class MenuCustomerServiceClick implements View.OnClickListener {
    private final DialogManager.MenuListener listener;

    public MenuCustomerServiceClick(DialogManager.MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCustomerServiceClick();
        }
    }
}
