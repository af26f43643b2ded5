package com.netease.cbg.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Parallax layer of a 3D banner: its children shift with the phone's tilt (rotation-vector
 * sensor), by at most 5% of the layout's size each way, which the banner's 1.1x image scale
 * leaves room for. Direction -1 moves against the tilt, for the foreground layer. Listens only
 * while attached; release() stops listening for good.
 */
public class SensorLayout extends FrameLayout implements SensorEventListener {
    private static final float MAX_SHIFT = 0.05f;
    private final SensorManager sensorManager;
    private int direction = 1;
    private boolean released;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public SensorLayout(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (!released && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void release() {
        released = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // Pitch and roll in [-pi/2, pi/2] map to [-MAX_SHIFT, MAX_SHIFT] of the size.
        float dx = clamp(orientation[2] / (float) (Math.PI / 2)) * MAX_SHIFT * getWidth() * direction;
        float dy = clamp(orientation[1] / (float) (Math.PI / 2)) * MAX_SHIFT * getHeight() * direction;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
