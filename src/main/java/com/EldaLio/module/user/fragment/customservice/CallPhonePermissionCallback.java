/*
 * Receives the CALL_PHONE result: on grant it reaches through the confirming CallPhoneCallback to
 * the fragment's callPhone, on denial it shows a toast.
 */
package com.EldaLio.module.user.fragment.customservice;

import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ToastUtil;

class CallPhonePermissionCallback implements PermissionsUtil.PermissionCallback {

    final CallPhoneCallback phoneCallback;

    CallPhonePermissionCallback(CallPhoneCallback owner) {
        phoneCallback = owner;
    }

    @Override
    public void onGranted() {
        phoneCallback.fragment.callPhone();
    }

    @Override
    public void onDenied() {
        ToastUtil.show(phoneCallback.fragment.getActivity(), "您已拒绝使用打电话功能");
    }
}
