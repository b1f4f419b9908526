package com.EldaLio.wight;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped role row goes to the listener, then the list closes.
 */
class RoleItemClickListener implements AdapterView.OnItemClickListener {

    final ServerOrRoleListDialog dialog;

    RoleItemClickListener(ServerOrRoleListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null) {
            dialog.listener.onRoleSelected(dialog.roleList.get(position));
        }
        dialog.dismiss();
    }
}
