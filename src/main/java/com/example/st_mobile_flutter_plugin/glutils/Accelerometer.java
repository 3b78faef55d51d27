package com.example.st_mobile_flutter_plugin.glutils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held, from the accelerometer. The direction counts clockwise quarter
 * turns starting from "turned counter-clockwise": 0 turned counter-clockwise (top to the left),
 * 1 upright, 2 turned clockwise (top to the right), 3 upside down.
 */
public class Accelerometer {
    private static volatile int mDirection = 1;

    private final SensorManager mSensorManager;
    private boolean mHasStarted;

    private final SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values == null || event.values.length < 2) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            // The reading points away from the ground: +y when upright, +x when the left edge is down.
            if (Math.abs(x) > Math.abs(y)) {
                mDirection = x > 0 ? 0 : 2;
            } else {
                mDirection = y > 0 ? 1 : 3;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (mHasStarted || mSensorManager == null) {
            return;
        }
        mHasStarted = true;
        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (!mHasStarted) {
            return;
        }
        mHasStarted = false;
        mSensorManager.unregisterListener(mListener);
    }

    public static int getDirection() {
        return mDirection;
    }
}
