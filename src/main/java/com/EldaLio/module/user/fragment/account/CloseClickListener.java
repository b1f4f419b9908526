/*
 * Close-button handler. It checks in order the notAllowClose lock, the missing agreement and a
 * visible payView page. If none applies, it reports the real-name result, resets pending state and
 * finishes the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.view.View;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;

// 关闭按钮
class CloseClickListener implements View.OnClickListener {

    final BaseAccountActivity activity;

    CloseClickListener(BaseAccountActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        // Both guards show the same real-name notice and leave the activity open.
        if (SdkConfig.isSoundEnabled && !SdkConfig.isDebug && activity.notAllowClose) {
            DialogManager.showOneButtonTipCancelable(activity, SdkConfig.realNameNotice, null, "确定", false);
            return;
        }
        if (!SdkConfig.isDebug && SdkConfig.isSoundEnabled && !SdkConfig.isAgreementShown) {
            DialogManager.showOneButtonTipCancelable(activity, SdkConfig.realNameNotice, null, "确定", false);
            return;
        }
        // Only the payView tag is checked here, whereas the back key also checks payWeb.
        Fragment payWebPage = activity.getFragmentManager().findFragmentByTag("payView");
        boolean isInPayPage = payWebPage != null && payWebPage.isVisible();

        // 如果是支付页面，拒绝关闭，并提示是否取消支付
        if (isInPayPage) {
            activity.confirmCancelPay();
        } else {
            activity.finishRealNameFlow();
            activity.resetPendingState();
            activity.finish();
        }

    }
}
