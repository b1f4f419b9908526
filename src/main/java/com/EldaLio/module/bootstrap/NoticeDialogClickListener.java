/*
 * Click handler for the notice dialog's button. It first dismisses the dialog held by the
 * NoticeDialog, then reports "success" to the listener so the flow can go on.
 */
package com.EldaLio.module.bootstrap;

import android.view.View;

/**
 * 公告的确定：关闭公告并继续登录
 */
class NoticeDialogClickListener implements View.OnClickListener {
    final NoticeDialog noticeDialog;
    final NoticeDialog.NoticeListener listener;

    NoticeDialogClickListener(NoticeDialog noticeDialog, NoticeDialog.NoticeListener listener) {
        this.noticeDialog = noticeDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        noticeDialog.dialog.dismiss();
        listener.onResult("success");
    }
}
