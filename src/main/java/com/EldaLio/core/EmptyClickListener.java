/*
 * Gives a view a click handler whose onClick does nothing.
 */
package com.EldaLio.core;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SdkManager manager;

    EmptyClickListener(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
    }
}
