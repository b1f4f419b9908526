/*
 * Shows the user info page inside BaseAccountActivity. onCreateView inflates the layout, wires the
 * rows to one click handler and sets the activity's title and back button. onClick maps the tapped
 * row's id to an action: it either replaces this page with the matching child page, passing true
 * each time, or copies the user code to the clipboard.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;

/**
 * 用户信息页面
 */

public class UserInfoFragment extends BackStackFragment implements View.OnClickListener {


    // 控件
    private FrameLayout accountIdLayout;
    private FrameLayout changePwdLayout;
    private FrameLayout bindPhoneLayout;
    private FrameLayout unbindPhoneLayout;
    private FrameLayout realNameLayout;
    private FrameLayout rechargeRecordLayout;	// 充值记录


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated through LayoutInflater.from(getActivity()) rather than the inflater
        // argument. Ids are resolved by name, so each listed id must exist in l_frg_user_info or
        // the setOnClickListener calls below throw.
        View contentView = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_user_info"), container, false);
        // 控件初始化
        accountIdLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_account_id"));
        changePwdLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_change_pwd"));
        bindPhoneLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_bind_phone"));
        unbindPhoneLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_unbind_phone"));
        realNameLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_real_name_verify"));
        rechargeRecordLayout = contentView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_info_recharge_record"));

        // click
        accountIdLayout.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        // isPhoneBound chooses whether the unbind row or the bind row is shown. Only the shown row
        // gets a click listener.
        if (SdkConfig.isPhoneBound) {
            bindPhoneLayout.setVisibility(View.GONE);
            unbindPhoneLayout.setVisibility(View.VISIBLE);
            unbindPhoneLayout.setOnClickListener(this);
        } else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            unbindPhoneLayout.setVisibility(View.GONE);
            bindPhoneLayout.setOnClickListener(this);
        }
        ((BaseAccountActivity) getActivity()).setTitleText("用户信息");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        return contentView;
    }


    @Override
    public void onClick(View v) {
        // Each branch looks the id up by name on every click; an id matching no branch does
        // nothing.
        int id = v.getId();


        // 如果点击了修改密码
        if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_change_pwd", "id")) {
            replaceFragmentToAccountActivity(new ChangePwdFragment(), true);
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_bind_phone", "id")) {
            // 如果点击了绑定手机
            BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
            // Opened from here the bind-phone page gets shouldShowBack true, unlike entry page 5
            // in BaseAccountActivity, which passes false.
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            bindPhoneFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(bindPhoneFragment, true);
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_unbind_phone", "id")) {
            // 如果点击了解绑手机
            replaceFragmentToAccountActivity(new UnbindPhoneFragment(), true);
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_real_name_verify", "id")) {
            // 实名认证
            replaceFragmentToAccountActivity(new RealNameValidateFragment(), true);
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_recharge_record", "id")) {
            // 如果点击了充值记录
            replaceFragmentToAccountActivity(new RechargeRecordFragment(), true);
        } else if (id == ResourceHelper.getResourceId(getActivity(), "l_user_info_account_id", "id")) {
            // 复制用户ID
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The value copied as the user ID is SdkConfig.userCode.
            cm.setPrimaryClip(ClipData.newPlainText("text", SdkConfig.userCode));
            // The toast is shown on every tap of the ID row once setPrimaryClip returns.
            ToastUtil.show(getActivity(), "用户ID复制成功");
        }
    }

    @Override
    public void onResume() {
        // Adds nothing to the superclass; title and back button are set only in onCreateView.
        super.onResume();

    }

}
