/*
 * Customer-service page inside BaseAccountActivity with QQ chat, QQ group and phone rows. onStart
 * hides any row whose SdkConfig value is empty, and onClick shows a confirm dialog for the tapped
 * row. The row's confirm callback, OpenQqCallback, OpenGroupCallback or CallPhoneCallback, then
 * performs the action. The phone path first requests CALL_PHONE and only then calls callPhone.
 */
package com.EldaLio.module.user.fragment.customservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

public class CustomServiceFragment extends BackStackFragment implements View.OnClickListener {


    // 控件
    private FrameLayout qqGroupLayout;
    private FrameLayout qqLayout;
    private FrameLayout phoneLayout;

    /**
     * Stays false with no arguments; only a canBack true argument shows the back button.
     */
    private boolean canBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_custom_service"), container, false);
        qqLayout = view.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_custom_service_qq_layout"));
        qqLayout.setOnClickListener(this);

        qqGroupLayout = view.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_custom_service_qqGroup_layout"));
        qqGroupLayout.setOnClickListener(this);

        phoneLayout = view.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_custom_service_phone_layout"));
        phoneLayout.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            canBack = bundle.getBoolean("canBack");
        }
        ((BaseAccountActivity) getActivity()).setTitleText("客服");

        // 根据传入参数决定是否显示返回按钮
        if (canBack) {
            ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        } else {
            ((BaseAccountActivity) getActivity()).setBackButtonVisible(false);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on every onStart from current SdkConfig values; INVISIBLE keeps each row's
        // space, so the other rows do not shift.
        if (TextUtils.isEmpty(SdkConfig.phone)) {
            phoneLayout.setVisibility(View.INVISIBLE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(SdkConfig.qq)) {
            qqLayout.setVisibility(View.INVISIBLE);
        } else {
            qqLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(SdkConfig.qqGroup)) {
            qqGroupLayout.setVisibility(View.INVISIBLE);
        } else {
            qqGroupLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click; an unmatched id does nothing.
        int id = v.getId();

        if (id == ResourceHelper.getResourceId(getActivity(), "l_frg_custom_service_qq_layout", "id")) {
            DialogManager.showConfirmTip(getActivity(), "联系QQ客服", new OpenQqCallback(this));
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_frg_custom_service_phone_layout", "id")) {
            DialogManager.showConfirmTip(getActivity(), "拨打客服电话", new CallPhoneCallback(this));
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_frg_custom_service_qqGroup_layout", "id")) {
            DialogManager.showConfirmTip(getActivity(), "加入QQ群", new OpenGroupCallback(this));
        }
    }

    /**
     * Called by CallPhonePermissionCallback once CALL_PHONE is granted. ACTION_CALL dials without
     * the dialer's confirmation step. Any failure, such as a missing permission or no handling
     * activity, is only logged.
     */
    final void callPhone() {
        String phoneNum = SdkConfig.phone;
        try {
            // An empty number still builds a bare tel: URI; only the row's visibility guards
            // against it.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneNum));
            startActivity(intent);
        } catch (Exception e) {
            LLogger.info("拨打客服电话失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
