/*
 * Detects a shake from accelerometer events and sends SdkManager MSG_SHOW_FLOAT. Events closer
 * together than UPDATE_INTERVAL are skipped. Each kept sample is compared with the previous kept
 * one, and the size of the change divided by the elapsed time, times 10000, is compared with
 * shakeThreshold.
 */
package com.EldaLio.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.EldaLio.core.SdkManager;

/**
 * 摇一摇事件监听
 */
public class ShakeSensorEventListener implements SensorEventListener {
    /**
     * In milliseconds, since it is compared with differences of currentTimeMillis.
     */
    static final int UPDATE_INTERVAL = 100;
    /**
     * Public so callers can tune it; a higher value needs a harder shake.
     */
    public int shakeThreshold = 3500; // 数值越小， 灵敏度越高
    /**
     * Starts at 0, so for the first event diffTime is the whole epoch time in milliseconds and
     * delta is near zero: the first reading never counts as a shake.
     */
    long mLastUpdateTime;
    float mLastX;
    float mLastY;
    float mLastZ;
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            // 加速度传感器
            case Sensor.TYPE_ACCELEROMETER:
                long curTime = System.currentTimeMillis();
                // 两次检测的时间间隔
                long diffTime = curTime - mLastUpdateTime;
                // 判断是否达到了检测时间间隔
                if (diffTime < UPDATE_INTERVAL) {
                    // 不符合时间间隔直接返回
                    return;
                }
                mLastUpdateTime = curTime;
                // 获取三个方向值
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;
                mLastX = x;
                mLastY = y;
                mLastZ = z;

                // 计算偏移速度
                float delta = (float) ((Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime) * 10000.0);
                // 达到速度阀值
                if (delta > shakeThreshold) {
                    // Fires once for each qualifying sample, so a continued shake can send the
                    // message repeatedly, at most every 100 ms.
                    SdkManager.getInstance().sendMessage(SdkManager.MSG_SHOW_FLOAT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
