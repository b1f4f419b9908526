package com.EldaLio.module.user.fragment.giftBag;

import android.view.View;

/**
 * The claim button: opens the server and role dialog, asking for the server list first when it
 * has not arrived yet (getServerListSuccess then opens the dialog).
 */
class OperateClickListener implements View.OnClickListener {

    final GiftBagDetailFragment fragment;

    OperateClickListener(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mGameServerList == null) {
            fragment.toGetServerList = true;
            fragment.mPresenter.getServerList(fragment.getActivity());
        } else {
            fragment.showSelectDialog();
        }
    }
}
