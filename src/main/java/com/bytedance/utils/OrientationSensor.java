package com.bytedance.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * 根据重力方向得到手机的旋转角度，供特效检测人脸
 */
public class OrientationSensor {

    private static SensorManager sSensorManager;
    private static volatile BytedEffectConstants.Rotation sOrientation = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;

    private static final SensorEventListener sListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    sOrientation = x > 0 ? BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90
                            : BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
                } else {
                    sOrientation = y > 0 ? BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0
                            : BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized void start(Context context) {
        if (sSensorManager != null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(sListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        sSensorManager = manager;
    }

    public static synchronized void stop() {
        if (sSensorManager != null) {
            sSensorManager.unregisterListener(sListener);
            sSensorManager = null;
        }
    }

    public static BytedEffectConstants.Rotation getOrientation() {
        return sOrientation;
    }
}
