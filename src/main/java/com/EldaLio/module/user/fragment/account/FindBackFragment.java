/*
 * Recovery menu with three entries: account recovery, password recovery and customer service. Each
 * tap replaces the account activity's content with the matching page, passing true to
 * replaceFragmentToAccountActivity; the service page also gets a "canBack" argument set to true.
 * On creation the title is set, the back button hidden and hideAccountNameLayout called with
 * false.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.accountswitch.FindAccountFragment;
import com.EldaLio.module.login.accountswitch.FindPasswordFragment;
import com.EldaLio.module.user.fragment.customservice.CustomServiceFragment;

public class FindBackFragment extends BackStackFragment implements View.OnClickListener {

    /**
     * Kept as fields only to attach the click listener; onClick matches by resolved id, not by
     * these references.
     */
    private FrameLayout accountLayout,passwordLayout,serviceLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_find_back"), container, false);
        accountLayout = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_back_account_layout"));
        passwordLayout = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_back_password_layout"));
        serviceLayout = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_back_service_layout"));

        accountLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTitleText("找回账号／密码");
        ((BaseAccountActivity)getActivity()).setBackButtonVisible(false);
        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(false);
        return v;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Resource ids are looked up by name on every click and compared with the tapped view's
        // id; a view matching none does nothing.
        if (i == ResourceHelper.getResourceId(getActivity(), "l_frg_find_back_account_layout", "id")) {// 找回账号
            replaceFragmentToAccountActivity(new FindAccountFragment(), true);
        }else if (i == ResourceHelper.getResourceId(getActivity(), "l_frg_find_back_password_layout", "id")) {// 找回密码
            replaceFragmentToAccountActivity(new FindPasswordFragment(), true);
        }else if (i == ResourceHelper.getResourceId(getActivity(), "l_frg_find_back_service_layout", "id")) {// 人工客服
            CustomServiceFragment serviceFragment = new CustomServiceFragment();
            // "canBack" is the only argument given to the service page, set to true when it is
            // opened from this menu.
            Bundle bundle = new Bundle();
            bundle.putBoolean("canBack",true);
            serviceFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(serviceFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
