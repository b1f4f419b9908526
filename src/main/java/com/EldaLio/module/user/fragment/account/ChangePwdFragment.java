/*
 * Menu page for changing credentials: it shows a password entry and a phone entry, and a tap on
 * either replaces the account activity's content with ModifyPwdFragment or ModifyPhoneFragment.
 * The phone entry is visible only when SdkConfig.isPhoneBound is true, read each time onCreateView
 * runs, and the page sets the back button visible.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;

public class ChangePwdFragment extends BackStackFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_base_change_pwd"), container, false);

        // Both frames share this fragment as click listener; onClick tells them apart by id.
        FrameLayout pwdFrameLayout = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_base_change_pwd_password"));
        FrameLayout phoneFrameLayout = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_base_change_pwd_phone"));

        pwdFrameLayout.setOnClickListener(this);
        phoneFrameLayout.setOnClickListener(this);

        // The phone entry shows only while SdkConfig.isPhoneBound is true. INVISIBLE keeps its
        // space in the layout, unlike GONE.
        if (SdkConfig.isPhoneBound) {
            phoneFrameLayout.setVisibility(View.VISIBLE);
        } else {
            phoneFrameLayout.setVisibility(View.INVISIBLE);
        }

        ((BaseAccountActivity) getActivity()).setTitleText("修改密码");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Both entries pass true to replaceFragmentToAccountActivity, the same flag the other
        // account pages use when opening a page.
        int i = v.getId();
        if (i == ResourceHelper.getResourceId(getActivity(), "l_frg_base_change_pwd_password", "id")) { // 修改密码
            replaceFragmentToAccountActivity(new ModifyPwdFragment(), true);

        } else if (i == ResourceHelper.getResourceId(getActivity(), "l_frg_base_change_pwd_phone", "id")) { // 修改手机
            replaceFragmentToAccountActivity(new ModifyPhoneFragment(), true);

        }
    }
}
