/*
 * Click handler for the UpdateDialog built on the force-update path of UpdateNoticeLogic. The
 * update button opens the download dialog and reports "update". The next-time button dismisses
 * forceDialog and reports "success". Buttons are matched by resource ids looked up by name on each
 * click, and clicks on other views are ignored.
 */
package com.EldaLio.module.bootstrap;

import android.view.View;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.wight.UpdateDialog;

class UpdateDialogClickListener implements UpdateDialog.UpdateDialogListener {
    final UpdateNoticeLogic logic;
    final String downloadUrl;
    final UpdateNoticeLogic.UpdateListener listener;

    UpdateDialogClickListener(UpdateNoticeLogic logic, String downloadUrl, UpdateNoticeLogic.UpdateListener listener) {

        this.logic = logic;
        this.downloadUrl = downloadUrl;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getResourceId(logic.context, "button_updata", "id")) {
            logic.showDownloadDialog(downloadUrl);
            listener.onResult("update");
        } else if (v.getId() == ResourceHelper.getResourceId(logic.context, "next_button_updata", "id")) {
            logic.forceDialog.dismiss();
            listener.onResult("success");
        }
    }
}
