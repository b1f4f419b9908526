/*
 * Shows the user agreement or the privacy policy in a WebView. protocol_Type from the arguments
 * picks SdkConfig.privacyUrl for 2 and SdkConfig.agreementUrl for any other value, and sets the
 * BaseAccountActivity title to match. When the chosen URL is empty, a no-data view replaces the
 * WebView.
 */
package com.EldaLio.module.login.accountswitch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * 协议页：protocol_Type 1 用户协议，2 隐私政策，地址来自初始化配置
 */
public class ProtocolFragment extends BackStackFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_protocol"), container, false);
		// Missing arguments give 0, so 0, 1 or any value other than 2 all show the agreement.
		int protocolType = getArguments() != null ? getArguments().getInt("protocol_Type") : 0;
		String url = protocolType == 2 ? SdkConfig.privacyUrl : SdkConfig.agreementUrl;
		((BaseAccountActivity) getActivity()).setTitleText(protocolType == 2 ? "隐私政策" : "用户协议");
		((BaseAccountActivity) getActivity()).setBackButtonVisible(false);

		WebView webView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_protocol_webview"));
		// TextUtils.isEmpty covers both null and "", so a URL that was never set shows the
		// placeholder instead of an empty page.
		if (TextUtils.isEmpty(url)) {
			webView.setVisibility(View.GONE);
			rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_protocol_noData")).setVisibility(View.VISIBLE);
		} else {
			// 协议内的链接仍在本页打开
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		}
		return rootView;
	}
}
