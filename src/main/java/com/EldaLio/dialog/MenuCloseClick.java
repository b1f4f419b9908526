/*
 * Click handler that dismisses DialogManager.menuDialog when it is set and otherwise does nothing.
 */
package com.EldaLio.dialog;

import android.view.View;

final class MenuCloseClick implements View.OnClickListener {
    
    @Override
    public void onClick(View view) {
        if (DialogManager.menuDialog != null) {
            DialogManager.menuDialog.dismiss();
        }
    }
}
