/*
 * Reads device identifiers and properties on demand. Each getter queries the system afresh through
 * the application context fixed at construction, and nothing is cached. Both IMEI getters go
 * through one slot-aware helper, which picks the telephony call by API level and turns any
 * exception into null. MAC address and network type are delegated to CommonUtils.
 */
package com.EldaLio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.EldaLio.common.LApplication;

/**
 * 手机设备信息，取自系统接口；系统没有给出的值为 null（IMEI 等需要 READ_PHONE_STATE 权限）
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo() {
        // The context comes from LApplication when the object is built, not at each call.
        this.context = LApplication.getAppContext();
    }

    /**
     * Settings.Secure.ANDROID_ID
     */
    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getMac() {
        return CommonUtils.getMacAddress(context);
    }

    @SuppressLint("HardwareIds")
    public String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Slot 0. getImei2 asks for slot 1 through the same helper.
     */
    public String getImei() {
        return getImei(0);
    }

    public String getImei2() {
        return getImei(1);
    }

    /**
     * 第 slot 个卡槽的 IMEI；没有权限或没有该卡槽时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getImei(int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // API 26 and up uses getImei(slot), and API 23 to 25 uses getDeviceId(slot). Older
            // releases support only slot 0, so getImei2 there returns null without any system
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei(slot);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return tm.getDeviceId(slot);
            }
            return slot == 0 ? tm.getDeviceId() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 系统版本号，如 "QP1A.190711.020"
     */
    public String getSystemId() {
        return Build.ID;
    }

    /**
     * 系统与机型，如 "Android 10, Xiaomi MI 9"
     */
    public String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 屏幕分辨率 宽x高（像素）
     */
    public String getScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so the same screen can read 1080x2340 in
        // portrait and 2340x1080 in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getNet() {
        return CommonUtils.getNetworkType(context);
    }

    /**
     * 电话设备ID（TelephonyManager.getDeviceId）；没有权限或设备不提供时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike getImei, this path has no API-level branch and always uses the no-argument
            // getDeviceId.
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
