package com.EldaLio.module.user.fragment.customservice;

import android.content.Intent;
import android.net.Uri;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ToastUtil;

/**
 * Runs when the user confirms contacting QQ support. It opens SdkConfig.newQq as a URI with
 * ACTION_VIEW, and any failure, such as no app handling the link, shows an install-QQ toast and a
 * log line.
 */
class OpenQqCallback implements DialogManager.ConfirmListener {

    final CustomServiceFragment fragment;

    OpenQqCallback(CustomServiceFragment owner) {
        fragment = owner;
    }

    // 联系QQ客服
    @Override
    public void onConfirm() {
        try {
            // Uses newQq, not the qq value that onStart checks to decide whether this row is
            // visible.
            String url = SdkConfig.newQq;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUri = Uri.parse(url);
            intent.setData(contentUri);
            fragment.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(fragment.getActivity(), "请安装手机QQ");
            LLogger.info("手机没有安装QQ");
        }
    }
}
