package com.valvivio.video.live.st.beauty.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valvivio.video.app.YZBApplication;

/**
 * 由重力方向得到手机朝向：0 横屏(左侧向下)，1 竖屏，2 横屏(右侧向下)，3 倒置
 */
public class Accelerometer {

    private static final int DEG0 = 0;
    private static final int DEG90 = 1;
    private static final int DEG180 = 2;
    private static final int DEG270 = 3;

    private static volatile int sDirection = DEG90;
    private static boolean sStarted;

    private static final SensorEventListener sListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    sDirection = x > 0 ? DEG0 : DEG180;
                } else {
                    sDirection = y > 0 ? DEG90 : DEG270;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 首次调用时开始监听重力传感器，之前按竖屏处理
     */
    public static int getDirection() {
        startIfNeeded();
        return sDirection;
    }

    private static synchronized void startIfNeeded() {
        if (sStarted) {
            return;
        }
        sStarted = true;
        Context context = YZBApplication.getApp();
        if (context == null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(sListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
}
