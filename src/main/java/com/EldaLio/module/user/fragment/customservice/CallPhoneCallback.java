/*
 * Runs after the user confirms the call-support dialog. It requests CALL_PHONE with a denial
 * explanation and hands the result to CallPhonePermissionCallback, which places the call only when
 * granted.
 */
package com.EldaLio.module.user.fragment.customservice;

import android.Manifest;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.PermissionsUtil;

class CallPhoneCallback implements DialogManager.ConfirmListener {

    final CustomServiceFragment fragment;

    CallPhoneCallback(CustomServiceFragment owner) {
        fragment = owner;
    }

    // 申请打电话权限后拨打客服电话
    @Override
    public void onConfirm() {
        PermissionsUtil.requestPermissionWithCallback(fragment.getActivity(), Manifest.permission.CALL_PHONE,
                "拒绝该权限后，将无法使用打电话功能", new CallPhonePermissionCallback(this));
    }
}
