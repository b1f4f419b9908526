package com.EldaLio.module.payment2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EldaLio.dialog.ToastUtil;

class PayWebViewClient extends WebViewClient{

    final WebPayFragment fragment;

    PayWebViewClient(WebPayFragment webPayFragment) {

        this.fragment = webPayFragment;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Becomes true only after an outside app was started; for http and https, including .apk
        // links, it stays false, so the WebView loads them itself.
        boolean handled = false;

        try{

            if (url.startsWith("http:") || url.startsWith("https:")) {

                if (url.endsWith(".apk")) {

                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    fragment.startActivity(intent);
                }

            }else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    fragment.startActivity(intent);

                    // Record the pending order two seconds after handing off to the external app
                    Handler handler = new Handler(Looper.getMainLooper());

                    // The main looper runs the record task on the UI thread, where it may touch
                    // the fragment and its dialog.
                    handler.postDelayed(new PayRecordTask(this),2000);

                    handled = true;

                }catch (Exception e) {//Catch 没有安装app

                    if (url.startsWith("weixin://")) {

                        // hostContext is set to null in the fragment's onDestroy, so no toast is
                        // shown after the fragment is gone.
                        if (fragment.hostContext!=null) {

                            ToastUtil.show(fragment.getActivity(),"请下载微信");
                        }

                    }else if (url.startsWith("alipays://")){

                        if (fragment.hostContext!=null) {

                            ToastUtil.show(fragment.getActivity(),"请下载支付宝");
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // The same hostContext check skips the dialog for pages that start after the fragment was
        // destroyed.
        if (fragment.hostContext!=null) {

            fragment.showLoading();

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.hostContext!=null) {

            fragment.hideLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        try{

            String url=null;

            // On API 21 and later the URL of the failing request is used; on older versions the
            // WebView's current URL stands in for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            }else {
                url = view.getUrl();
            }

            // Errors for any other scheme are left to the WebView's normal error handling.
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    fragment.startActivity(intent);

                    // Record the pending order two seconds after handing off to the external app
                    Handler handler = new Handler(Looper.getMainLooper());

                    // The retry task records the order the same way the task in
                    // shouldOverrideUrlLoading does.
                    handler.postDelayed(new PayRecordRetryTask(this),2000);


                }catch (Exception e) {//Catch 没有安装app

                    if (url.startsWith("weixin://")) {

                        if (fragment.hostContext!=null) {

                            ToastUtil.show(fragment.getActivity(),"请下载微信");
                        }

                    }else if (url.startsWith("alipays://")){

                        if (fragment.hostContext!=null) {

                            ToastUtil.show(fragment.getActivity(),"请下载支付宝");
                        }
                    }

                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
