/*
 * Shows the user-center menu with four tiles: account, customer service, gift bags and switch
 * account. Configuration flags decide which tiles can be seen. A tap on the first three replaces
 * the account activity's content with the matching page and keeps this menu on the back stack. A
 * tap on switch account sends a logout message and closes the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.fragment.customservice.CustomServiceFragment;

/**
 * 类描述：用户中心
 */
public class UserCenterFragment extends BackStackFragment implements View.OnClickListener {

    private FrameLayout accountLayout, customServiceLayout, giftBagLayout, switchAccountLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_user_center"), container, false);

        accountLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_center_account"));
        customServiceLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_center_custom_service"));
        giftBagLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_center_gift_bag"));
        switchAccountLayout = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_center_switch_account"));

        // Once the game closed switching (Lgame.closeChangeAccount) there is no switch-account entry, and l_user_center_temp2 is
        // hidden along with it.
        if (SdkConfig.isSwitchAccountClosed) {
            // GONE takes the tile and its divider out of the layout, so the remaining tiles close
            // up.
            switchAccountLayout.setVisibility(View.GONE);
            View divider = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_user_center_temp2"));
            divider.setVisibility(View.GONE);
        }

        if (SdkConfig.isGiftBagShown) {
            giftBagLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike the GONE above, keeps the gift tile's space, so the layout keeps
            // its shape when the tile is hidden. An invisible view receives no touches even though
            // its listener is attached.
            giftBagLayout.setVisibility(View.INVISIBLE);
        }
        accountLayout.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
        giftBagLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        ((BaseAccountActivity) getActivity()).setTitleText("用户中心");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(false);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both getResourceId with type "id" and getIdRes resolve tile ids by name at runtime, so
        // either form matches the clicked view's id.
        if (id == ResourceHelper.getResourceId(getActivity(), "l_user_center_account", "id")) {
            replaceFragmentToAccountActivity(new UserInfoFragment(), true);
        } else if (id == ResourceHelper.getIdRes(getActivity(), "l_user_center_custom_service")) {
            CustomServiceFragment customServiceFragment = new CustomServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("canBack", true);
            // The arguments are attached before the fragment is handed over, so the
            // customer-service page sees canBack from its first lifecycle call.
            customServiceFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(customServiceFragment, true);
        } else if (id == ResourceHelper.getIdRes(getActivity(), "l_user_center_gift_bag")) {
            replaceFragmentToAccountActivity(new GiftBagListFragment(), true);
        } else if (id == ResourceHelper.getIdRes(getActivity(), "l_user_center_switch_account")) {
            // Logout is sent before finish(), so switching account hands control back to the SDK
            // and leaves this screen entirely.
            SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGOUT, "logout");
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
