/*
 * Copies one gift code to the system clipboard when its view is clicked, then confirms with a
 * toast. The clipboard comes from the clicked view's context, while the toast uses the fragment's
 * activity.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.EldaLio.dialog.ToastUtil;

/**
 * Copies the received gift code to the clipboard.
 */
class CopyCodeClickListener implements View.OnClickListener {

    /**
     * Used only for the toast's activity, so the toast depends on the fragment being attached at
     * click time.
     */
    final GiftBagDetailFragment fragment;
    final String code;

    CopyCodeClickListener(GiftBagDetailFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", code));
        ToastUtil.show(fragment.getActivity(), "礼包码复制成功");
    }
}
