/*
 * An Rx subscriber that shows an optional non-cancelable loading dialog while a request runs. It
 * forwards the result to GenericResultHandler: a string on success, or a readable message on
 * failure. The dialog is built in the constructor, shown in onStart and dismissed on onNext or a
 * terminal event, which also clears the stored context. cancel() dismisses the dialog and
 * unsubscribes.
 */
package com.EldaLio.c.c.subscriber;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.wight.Loading.LoadingDialog;

import rx.Subscriber;

public class LoadingSubscriber<T> extends Subscriber<T> implements Cancellable {

    private LoadingDialog dialog = null;
    private Context context;
    private Boolean dialogEnabled;
    private GenericResultHandler<T> callback;

    /**
     * dialogEnabled is unboxed here, so passing null throws NullPointerException. With a null
     * context no dialog is built and showDialog later does nothing.
     */
    public LoadingSubscriber(Boolean dialogEnabled, Context context, GenericResultHandler<T> callback) {
        this.dialogEnabled = dialogEnabled;
        this.context = context;
        this.callback = callback;
        if (dialogEnabled) {
            if (context == null) return;
            dialog = new LoadingDialog.Builder(context).setTheme(ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"))
                    .build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    private void showDialog() {
        try {
            if (context != null) {
                // the dialog is only shown on a running Activity
                if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                    return;
                if (dialogEnabled && dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null)
                dialog.dismiss();
            // The context is cleared so the subscriber stops holding the Activity once a result
            // arrives.
            if (context != null)
                context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The context is captured before dismissDialog clears the field, so the network check
        // below still has it.
        Context context = this.context;
        dismissDialog();
        String errMsg;
        // toString includes the exception class name, so these branches match on class names and
        // messages. Order matters: "java.net.SocketTimeoutException: timeout" hits the first
        // branch before the generic "timeout" one.
        if (e instanceof Exception) {
            errMsg = e.toString();
            if (!TextUtils.isEmpty(errMsg)) {
                if (errMsg.contains("SocketTimeoutException"))
                    errMsg = "请求连接超时";
                else if (errMsg.contains("JsonSyntaxException"))
                    errMsg = "网络波动了下下，请重试";
                else if (errMsg.contains("IllegalStateException"))
                    errMsg = "非法数据状态异常";
                else if (errMsg.contains("timeout"))
                    errMsg = "请求连接超时";
                else if (errMsg.contains("HTTP 404 Not Found"))
                    errMsg = "请求接口访问异常-404";
                else if (errMsg.contains("No address associated with hostname"))
                    errMsg = "无法连接到API地址";
                else if (errMsg.contains("ConnectException"))
                    errMsg = "网络连接异常，请检查设备网络状态";
                else
                    errMsg = "异常信息 -> " + errMsg;
            } else {
                errMsg = "未知错误";
            }
        } else {
            errMsg = e.getMessage();
        }
        // Overrides any other message whenever CommonUtils reports that no network is available.
        if (!CommonUtils.isNetworkAvailable(context)) {
            errMsg = "无法访问网络，请检查网络连接状态";
        }
        if (callback != null)
            callback.onFailure(errMsg);
    }

    @Override
    public void onNext(T dao) {
        dismissDialog();
        if (callback != null) {
            // T must be String here; any other item type throws ClassCastException.
            callback.onSuccess((String) dao);
        }
    }


    @Override
    public void cancel() {
        try {
            dismissDialog();
            // The subscriber unsubscribes only if it has not already done so, so repeated cancel
            // calls only dismiss the dialog again.
            if (!isUnsubscribed())
                unsubscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
