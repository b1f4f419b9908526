/*
 * Confirm handler for the update tip. Confirming opens the download dialog for the stored URL, and
 * nothing is reported to a listener.
 */
package com.EldaLio.module.bootstrap;

import com.EldaLio.dialog.DialogManager;

/**
 * 更新提示的立即更新：下载新版本
 */
class UpdateNowTipCallback implements DialogManager.ConfirmListener {
    final UpdateNoticeLogic logic;
    final String downloadUrl;

    UpdateNowTipCallback(UpdateNoticeLogic logic, String downloadUrl) {
        this.logic = logic;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onConfirm() {
        logic.showDownloadDialog(downloadUrl);
    }
}
