package com.EldaLio.module.user.fragment.customservice;

import android.content.Intent;
import android.net.Uri;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ToastUtil;

/**
 * Runs when the user confirms joining the QQ group. It builds an mqqapi card URI with
 * SdkConfig.qqGroup as the uin and opens it with ACTION_VIEW. If no app handles it, the exception
 * is caught and a toast asks for mobile QQ.
 */
class OpenGroupCallback implements DialogManager.ConfirmListener {

    final CustomServiceFragment fragment;

    OpenGroupCallback(CustomServiceFragment owner) {
        fragment = owner;
    }

    // 加入QQ群
    @Override
    public void onConfirm() {

        String qqGroup = SdkConfig.qqGroup;
        final String appHead = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=";
        final String appEnd = "&card_type=group&source=qrcode";
        try {
            // The group number is inserted as-is, without URL encoding.
            String url = appHead
                    + qqGroup + appEnd;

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
