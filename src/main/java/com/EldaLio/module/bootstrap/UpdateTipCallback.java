/*
 * Two-button handler for the update tip. Ensure opens the download dialog for the stored URL and
 * then reports "update" to the listener. Cancel skips the download and reports "success".
 */
package com.EldaLio.module.bootstrap;

import com.EldaLio.dialog.DialogManager;

/**
 * 更新提示：立即更新时下载新版本，下次更新时继续登录
 */
class UpdateTipCallback implements DialogManager.TipListener {
    final UpdateNoticeLogic logic;
    final String downloadUrl;
    final UpdateNoticeLogic.UpdateListener listener;

    UpdateTipCallback(UpdateNoticeLogic logic, String downloadUrl, UpdateNoticeLogic.UpdateListener listener) {
        this.logic = logic;
        this.downloadUrl = downloadUrl;
        this.listener = listener;
    }

    @Override
    public void onEnsure() {
        logic.showDownloadDialog(downloadUrl);
        listener.onResult("update");
    }

    @Override
    public void onCancel() {
        listener.onResult("success");
    }
}
