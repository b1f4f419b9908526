/*
 * Hosts the payment web page. It reads url and orderId from its arguments, sets up a WebView with
 * JavaScript on and a wide, zoomable layout, and lets PayWebViewClient route links and show or
 * hide the loading dialog. orderId and hostContext are package-visible so the client and the
 * record tasks can read them. The client reads hostContext, set in onCreateView and cleared in
 * onDestroy, to see whether the fragment is still alive. Once a record task sets
 * SdkConfig.isPrivacyAccepted, the next onResume or onStop clears it, starts the pay helper and
 * finishes the activity.
 */
package com.EldaLio.module.payment2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.wight.Loading.LoadingDialog;

public class WebPayFragment extends BackStackFragment {

    String orderId;

    private WebView webView;

    Context hostContext;

    private LoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_activity_web", "layout"), container, false);

        // PayWebViewClient checks this for null before touching the dialog or showing a toast.
        hostContext = getActivity();

        webView = view.findViewById(ResourceHelper.getIdRes(getActivity(), "webview"));

        loadingDialog = new LoadingDialog.Builder(getActivity())
                .setTheme(ResourceHelper.getResourceId(getActivity(), "OkGame_Dialog_theme", "style"))
                .build();

        loadingDialog.setCanceledOnTouchOutside(false);

        ((BaseAccountActivity) getActivity()).setCloseVisible(true);
        // Must follow the lookup of webView; loadPage also installs the client that drives
        // loadingDialog.
        loadPage();

        return view;
    }

    public void loadPage() {

        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        // Kept in a field because the record tasks save it to the order database and to
        // SdkConfig.serverId.
        orderId = bundle.getString("orderId");

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.setInitialScale(100);

        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

        webView.setVerticalScrollbarOverlay(true);
        // The client is set before loadUrl so that the very first load already shows the dialog
        // and goes through the link routing.
        webView.setWebViewClient(new PayWebViewClient(this));

        webView.loadUrl(url);
    }

    final void showLoading() {

        try {
            // Nothing is shown while the fragment is detached or its activity is finishing, where
            // a dialog cannot be shown.
            if (getActivity()==null || getActivity().isFinishing()) {
                return;
            }

            // If the dialog is already showing, repeated onPageStarted calls return here instead
            // of stacking dialogs.
            if (loadingDialog.isShowing()) {
                return;
            }

            if (hostContext != null) {
                if (hostContext instanceof Activity) {
                    if (!((Activity) hostContext).isFinishing()) {
                        loadingDialog.show();
                    }
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    final  void hideLoading() {
        // The null check covers calls after onDestroy has cleared the dialog, such as a record
        // task that fires two seconds after the handoff.
        if (loadingDialog!=null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            if (loadingDialog != null) {

                // Dismissed on stop so the dialog does not stay up while an outside payment app is
                // in front.
                loadingDialog.dismiss();

            }
            Log.i("支付", "onStop: AppConfig.isPayWebViewIsShowing = "+ SdkConfig.isPrivacyAccepted);
            // A payment app was launched from this page: hand over to the pay helper and close
            if (SdkConfig.isPrivacyAccepted){
                // The flag is cleared before the handover, so it runs once even though onResume
                // checks the same flag.
                SdkConfig.isPrivacyAccepted=false;
                SdkManager.getInstance().startPayHelper();
                getActivity().finish();
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            ((BaseAccountActivity) getActivity()).setTitleText("支付中心");
            ((BaseAccountActivity) getActivity()).setBackButtonVisible(false);
            Log.i("支付", "onResume: AppConfig.isPayWebViewIsShowing = "+ SdkConfig.isPrivacyAccepted);
            // Covers the flag being set after onStop already ran, as when the record task fires
            // while the outside app is in front; coming back here then hands over.
            if (SdkConfig.isPrivacyAccepted){
                SdkConfig.isPrivacyAccepted=false;
                SdkManager.getInstance().startPayHelper();
                getActivity().finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (loadingDialog != null) {
                loadingDialog = null;
            }
            // With hostContext null, PayWebViewClient skips the dialog and toast calls that arrive
            // after this point.
            hostContext = null;

        }catch (Exception e) {

            e.printStackTrace();

        }

    }
}
