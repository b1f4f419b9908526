/*
 * Shows the recharge page and starts the payment the user picks. The order arrives as JSON in the
 * activity intent extra pay_info, and only channels with a nonzero status are listed. A channel's
 * type picks the flow: 1 (web), 2 (app) and 4 (QR) ask the presenter for parameters, whose show
 * callbacks open a WebPayFragment with the returned url and orderId; 3 opens UnionInfoFragment for
 * bank cards. Tapping a channel both selects it and starts its payment; the pay button starts the
 * selected one again. Requests go to the presenter passed to setPresenter, which is subscribed in
 * onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.payment.adapter.PayTypeAdapter;
import com.EldaLio.module.payment.contract.PayPageContract.PayPagePresenterContract;
import com.EldaLio.module.payment.contract.PayPageContract.PayPageViewContract;
import com.EldaLio.module.account.presenter.PayPagePresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.AppPayParams;
import com.EldaLio.net.dao.PayChannel;
import com.EldaLio.net.dao.PayInfo;
import com.EldaLio.net.dao.QrPayParams;
import com.EldaLio.net.dao.WebPayParams;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RechargeFragment extends BackStackFragment implements View.OnClickListener,AdapterView.OnItemClickListener,PayPageViewContract{

    private TextView amountView;
    private TextView productNameView;
    private Button payButton;
    private ListView channelList;
    private PayInfo payInfo;
    int payType;
    private PayTypeAdapter channelAdapter;
    private ArrayList<PayChannel> channels;
    private PayPagePresenterContract presenter;

    private PayPagePresenter presenterImpl = new PayPagePresenter(this);
    @Override
    public void setPresenter(Object presenter) {
        // Any object that is not a PayPagePresenterContract makes this cast throw
        // ClassCastException.
        bindPresenter((PayPagePresenterContract) presenter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at run time through ResourceHelper, so a
        // renamed resource fails only when the screen opens, not at compile time.
        View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_payview", "layout"), container, false);

        amountView = view.findViewById(ResourceHelper.getIdRes(getActivity(), "amountTV"));
        productNameView = view.findViewById(ResourceHelper.getIdRes(getActivity(), "productNameTV"));
        payButton = view.findViewById(ResourceHelper.getIdRes(getActivity(),"PayBtn"));
        channelList = view.findViewById(ResourceHelper.getIdRes(getActivity(),"typeLV"));

        payButton.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setCloseVisible(false);
        // Must run after the views above are found, because loadPayInfo writes into them and
        // installs the list adapter.
        loadPayInfo();
        return view;
    }


    public void loadPayInfo() {
        // The activity must be started with a pay_info JSON extra; Gson returns null for a null
        // string, and payInfo is used right after.
        String payInfoJson = getActivity().getIntent().getStringExtra("pay_info");

        payInfo = new Gson().fromJson(payInfoJson,PayInfo.class);

        //初始化界面数据
        amountView.setText("¥"+payInfo.getAmount());
        productNameView.setText(payInfo.getProductName());

        PayChannel[] allChannels = payInfo.getChannels();
        channels = new ArrayList<>();

        for (PayChannel channel : allChannels) {
            // Channels with status 0 are left out; for example, statuses [0, 1, 2] keep the second
            // and third channels, and the one with status 1 becomes the default.
            if (channel.getStatus() != 0) {
                channels.add(channel);
            }
        }

        // With no open channel nothing is preselected, and the pay button asks for a channel.
        if (!channels.isEmpty()) {
            channels.get(0).setSelected(true);//默认第一个
            payType = channels.get(0).getType();
        }

        channelAdapter = new PayTypeAdapter(channels);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getResourceId(getActivity(), "PayBtn", "id")) {
            // Types 1, 2 and 4 need a server answer, which comes back through showWebPay,
            // showAppPay or showQrPay; type 3 needs no request and opens the card list at once.
            switch(payType) {
                case 1:
                    presenter.requestWebPay(getActivity(),payInfo.getOrderId());
                    break;
                case 2:
                    presenter.requestAppPay(getActivity(),payInfo.getOrderId());
                    break;
                case 3:
                    openUnionInfo(payInfo.getOrderId());
                    break;
                case 4:
                    presenter.requestQrPay(getActivity(),payInfo.getOrderId());
                    break;
                default:
                    ToastUtil.show(getActivity(),"请选择支付方式");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the filtered channels list, the same list the adapter shows, so the
        // tapped row and its channel match.
        payType = channels.get(position).getType();

        // Every flag is cleared before the tapped one is set, so exactly one row is marked when
        // the adapter redraws.
        for (int i=0;i<channels.size();i++) {
            channels.get(i).setSelected(false);
        }

        channels.get(position).setSelected(true);

        channelAdapter.notifyDataSetChanged();

        // Selecting a channel starts its payment right away, with the same dispatch the pay button
        // uses.
        switch(payType) {
            case 1:
                presenter.requestWebPay(getActivity(),payInfo.getOrderId());
                break;
            case 2:
                presenter.requestAppPay(getActivity(),payInfo.getOrderId());
                break;
            case 3:
                openUnionInfo(payInfo.getOrderId());
                break;
            case 4:
                presenter.requestQrPay(getActivity(),payInfo.getOrderId());
                break;
            default:
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(),"请选择支付方式");
                }

        }

    }


    public void bindPresenter(PayPagePresenterContract presenterContract) {
        this.presenter = presenterContract;
    }

    /**
     * WebPayFragment.loadPage reads exactly the url and orderId keys placed in this bundle.
     */
    @Override
    public void showWebPay(WebPayParams params) {

        Bundle bundle = new Bundle();
        bundle.putString("url", params.getUrl());
        bundle.putString("orderId",params.getOrderId());

        WebPayFragment webPayFragment = new WebPayFragment();
        webPayFragment.setArguments(bundle);

        replaceFragmentToAccountActivity(webPayFragment, true);

    }

    /**
     * App payment also runs in a WebPayFragment; PayWebViewClient hands its app links to the
     * outside app.
     */
    @Override
    public void showAppPay(AppPayParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("url", params.getUrl());
        bundle.putString("orderId",params.getOrderId());

        WebPayFragment webPayFragment = new WebPayFragment();
        webPayFragment.setArguments(bundle);

        replaceFragmentToAccountActivity(webPayFragment, true);
    }

    /**
     * UnionInfoFragment reads orderId from these arguments in loadCards and puts it into the card
     * payment URL.
     */
    private void openUnionInfo(String orderId) {

        UnionInfoFragment fragment = new UnionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        fragment.setArguments(bundle);

        replaceFragmentToAccountActivity(fragment, true);
    }

    /**
     * QR payment uses the same page flow, with the QR parameters' url and orderId.
     */
    @Override
    public void showQrPay(QrPayParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("url", params.getUrl());
        bundle.putString("orderId",params.getOrderId());

        WebPayFragment webPayFragment = new WebPayFragment();
        webPayFragment.setArguments(bundle);

        replaceFragmentToAccountActivity(webPayFragment, true);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity)getActivity()).setTitleText("充值");
        ((BaseAccountActivity)getActivity()).setBackButtonVisible(false);
        // A presenter is subscribed only if one was set, matching the null check in onDestroy.
        if (presenter != null) {
            presenter.subscribe();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (presenterImpl != null) {
            presenterImpl = null;
        }
    }
}
