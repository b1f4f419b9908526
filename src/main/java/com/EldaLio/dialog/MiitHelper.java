/*
 * Starts the MdidSdk device-identifier library and passes the OAID, VAID and AAID it supplies to
 * an IdCallback. init chooses MdidSdkHelper on Android P and newer and constructs MdidSdk directly
 * on older versions. In both cases this object is the IIdentifierListener, and the returned code
 * is kept as text in initCode and SdkConfig.oaidInitCode.
 */
package com.EldaLio.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.SdkConfig;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    public static final String LOG_TAG = "MiitHelper";

    public interface IdCallback {
        void onSupportResult(String result);
        void onOaid(String oaid);
        void onVaid(String vaid);
        void onAaid(String aaid);
    }

    private String initCode;
    private IdCallback callback;

    public MiitHelper(IdCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        try {
            // The version check alone decides the entry point. An exception escaping either path
            // is printed, and SdkConfig.oaidInitCode is then left unchanged.
            int errCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? initSdkHelper(context) : initSdkDirect(context);
            initCode = errCode +"";
            Log.i(LOG_TAG, "Init return code [ " + errCode + " ]");
            SdkConfig.oaidInitCode = initCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int initSdkHelper(Context context) {
        int errCode;

            try {
                errCode = MdidSdkHelper.InitSdk(context, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                // Differs from the direct path's fallback code, so the stored code shows which
                // path threw.
                errCode = -20201;
            }
        return errCode;
    }

    private int initSdkDirect(Context context) {
        int errCode;
            try {
                MdidSdk msa = new MdidSdk();
                errCode = msa.InitSdk(context, this);
            } catch (Exception e) {
                e.printStackTrace();
                errCode = -20202;
            }
        return errCode;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before the callback, so no identifiers are delivered at all.
        if (_supplier == null) {
            return;
        }

        try {
            String oaid  = _supplier.getOAID();
            String vaid  = _supplier.getVAID();
            String aaid  = _supplier.getAAID();

            if (callback != null) {
                // Support comes first, then OAID, VAID and AAID in that order, each null or empty
                // id passed as "". Exceptions from the supplier or the callback are caught below.
                callback.onSupportResult(isSupport ? "true" : "false");
                if (TextUtils.isEmpty(oaid)) {
                    callback.onOaid("");
                } else {
                    callback.onOaid(oaid);
                }
                if (TextUtils.isEmpty(vaid)) {
                    callback.onVaid("");
                } else {
                    callback.onVaid(vaid);
                }
                if (TextUtils.isEmpty(aaid)) {
                    callback.onAaid("");
                } else {
                    callback.onAaid(aaid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
