/*
 * Runs separate static checks that each return true when the device shows an emulator-like trait:
 * no Bluetooth adapter, no light sensor, a desktop-vendor CPU in /proc/cpuinfo, or build
 * properties matching known emulator patterns. The checks share no state and can be called in any
 * order.
 */
package com.EldaLio.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 模拟器检测：上报给服务端判断是否在模拟器上运行
 */
public class HardwareChecks {

    /**
     * 设备没有蓝牙
     */
    public static boolean isBluetoothNotEnable() {
        // getDefaultAdapter returns null when the device has no Bluetooth hardware, so true means
        // there is no adapter at all, not merely that Bluetooth is switched off.
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    /**
     * 设备没有光线传感器
     */
    public static boolean isLightSensorNotEnable(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service and a missing default light sensor both count as absent.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * CPU 是电脑的 Intel / AMD 处理器（/proc/cpuinfo 的 vendor_id、model name 行）
     */
    public static boolean isComputerCpu() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lower-casing lets both the key prefix and the vendor substring match in any
                // case, e.g. a line starting "Model Name" still matches the "model name" prefix.
                String lower = line.toLowerCase();
                if ((lower.startsWith("vendor_id") || lower.startsWith("model name"))
                        && (lower.contains("intel") || lower.contains("amd"))) {
                    // The first matching line decides; if no line matches, the loop ends and false
                    // is returned below.
                    return true;
                }
            }
        } catch (IOException e) {
            // An unreadable /proc/cpuinfo counts as not a computer CPU instead of passing the
            // error on.
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 系统构建信息带有模拟器特征
     */
    public static boolean isEmulator() {
        // A single match is enough, except that the brand and device prefixes count only when both
        // start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86");
    }
}
