/*
 * Turns orientation-sensor readings into callbacks carrying the X value, the heading in degrees.
 * start registers this object at UI rate and stop unregisters it. Between the two, onSensorChanged
 * calls the listener only when the reading moves by more than one degree.
 */
package com.lannotor.intelliparking.activity.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：start() 注册方向传感器，stop() 注销，方向（X 轴角度）变化超过 1 度时回调
 */
public class MyOrientionListener implements SensorEventListener {
    private final Context context;
    private OnOrientionListener onOrientionListener;
    /**
     * Previous reading, starting at 0; it is updated on every event, not only when the listener
     * fires.
     */
    private float lastX;

    public interface OnOrientionListener {
        void onOrientionChanged(float x);
    }

    public MyOrientionListener(Context context) {
        this.context = context;
    }

    public void setOnOrientionListener(OnOrientionListener listener) {
        this.onOrientionListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[SensorManager.DATA_X];
        // The comparison is with the previous event, so slow drift never fires: 10.0, 10.8, 11.6
        // each move 0.8 and stay silent, while 10.0 to 11.5 fires.
        if (Math.abs(x - lastX) > 1.0) {
            if (onOrientionListener != null) {
                onOrientionListener.onOrientionChanged(x);
            }
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
