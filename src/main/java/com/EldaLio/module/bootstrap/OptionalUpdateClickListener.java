/*
 * Listener for the update dialog. A click on the view whose id resolves by name to "button_updata"
 * opens the download dialog for the stored URL. Clicks on any other view do nothing here.
 */
package com.EldaLio.module.bootstrap;

import android.view.View;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.wight.UpdateDialog;

class OptionalUpdateClickListener implements UpdateDialog.UpdateDialogListener {
    final UpdateNoticeLogic logic;
    final String downloadUrl;
    OptionalUpdateClickListener(UpdateNoticeLogic logic, String downloadUrl) {
        this.logic = logic;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getResourceId(logic.context, "button_updata", "id")) {
            logic.showDownloadDialog(downloadUrl);
        }
    }
}
