/*
 * Shows the gift bags the presenter loads. onStart asks for the list each time the fragment
 * starts, and showGifts fills the ListView through a fresh adapter. showMessage either switches to
 * the empty view for the "noData" marker or toasts the text. The presenter is subscribed in
 * onResume and unsubscribed in onDestroy, and the adapter's operate callback opens
 * GiftBagDetailFragment for the chosen gift.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagDetailFragment;
import com.EldaLio.module.user.fragment.giftBag.adapter.GiftBagAdapter;
import com.EldaLio.module.user.contract.giftbag.GiftBagPresenter;
import com.EldaLio.module.user.contract.giftbag.GiftBagView;
import com.EldaLio.module.user.presenter.GiftBagPresenterImpl;
import com.EldaLio.net.dao.GiftBag;

import java.util.List;

/**
 * Lists the presenter's gift bags; a gift's operate button opens its detail page.
 */
public class GiftBagListFragment extends BackStackFragment implements GiftBagView , GiftBagAdapter.OnGiftOperateListener {

    private ListView listView;
    private TextView noDataView;
    /**
     * Filled only through setPresenter or attachPresenter; the constructor creates a presenter
     * without keeping it, so onStart needs one of those to have run first.
     */
    private GiftBagPresenter presenter;
    private GiftBagAdapter adapter;


    @Override
    public void setPresenter(Object presenter) {
        this.attachPresenter((GiftBagPresenter) presenter);
    }

    public GiftBagListFragment() {
        new GiftBagPresenterImpl(GiftBagListFragment.this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_gift_bag", "layout"), container, false);
        listView = v.findViewById(ResourceHelper.getResourceId(getActivity(), "l_frg_gift_bag_listView", "id"));
        noDataView  = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_gift_bag_noData"));
        ((BaseAccountActivity) getActivity()).setTitleText("礼包");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Loading is skipped while the fragment has no activity, since the presenter call takes
        // the activity as its context.
        if(getActivity() != null){
            presenter.loadGifts(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    public void attachPresenter(GiftBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGifts(List<GiftBag> gifts) {
        // Each call builds a new adapter that replaces the previous list, and shows it in place of
        // an earlier empty state.
        adapter = new GiftBagAdapter(gifts);
        adapter.setOnGiftOperateListener(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are ignored. "noData" is a marker rather than text and hides the
        // list in favour of the empty view; any other message is shown as a toast.
        if(!TextUtils.isEmpty(msg)){
            if(msg.equals("noData")){
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }else{
                ToastUtil.show(getActivity(), msg);
            }
        }
    }


    @Override
    public void onOperate(GiftBag gift) {
        GiftBagDetailFragment detailFragment = new GiftBagDetailFragment();
        Bundle bundle = new Bundle();
        // Only the gift's id passes to the detail page, under GiftBagDetailFragment.GIFT_BAG_ID,
        // and the page is opened with the same true flag as other account pages.
        bundle.putString(GiftBagDetailFragment.GIFT_BAG_ID, gift.getId());
        detailFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(detailFragment, true);
    }
}
