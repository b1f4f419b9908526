/*
 * Reuses the bind-phone page as the change-phone page. It changes only the title and always passes
 * shouldShowBack as true.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 修改手机：用新手机号的验证码把账号改绑到新手机（General/BindMobile），成功后返回上一页。
 */
public class ModifyPhoneFragment extends BindPhoneFragment {

    /**
     * Every instance gets the flag from its constructor; a later setArguments call would replace
     * this bundle and drop it.
     */
    public ModifyPhoneFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldShowBack", true);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set after super.onCreateView returns, so it replaces any title set there.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((BaseAccountActivity) getActivity()).setTitleText("修改手机");
        return view;
    }
}
