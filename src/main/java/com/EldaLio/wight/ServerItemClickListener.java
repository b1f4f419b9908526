package com.EldaLio.wight;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped server row goes to the listener, then the list closes.
 */
class ServerItemClickListener implements AdapterView.OnItemClickListener {

    final ServerOrRoleListDialog dialog;

    ServerItemClickListener(ServerOrRoleListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null) {
            dialog.listener.onServerSelected(dialog.serverList.get(position));
        }
        dialog.dismiss();
    }
}
