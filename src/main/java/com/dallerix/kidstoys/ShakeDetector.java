package com.dallerix.kidstoys;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Fires the listener on the third strong reading within 500 ms of the first one.
 */
public class ShakeDetector implements SensorEventListener {
    public interface ShakeListener {
        public void onShake();
    }

    private ShakeListener listener;
    private float[] gravity;
    private float[] linearAcceleration = {0, 0, 0};
    long lastShakeTime = 0;
    int shakeCount = 0;

    public ShakeDetector(ShakeListener listenerParam) {
        this.listener = listenerParam;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        applyLowPassFilter(sensorEvent);
        float maxLinearAcceleration = getMaxLinearAcceleration();

        // The threshold is 5 m/s² of positive linear acceleration. The maximum is signed, so a
        // movement that is negative on every axis never counts.
        if (maxLinearAcceleration > 5) {
            long currentTime = System.currentTimeMillis();
            if (lastShakeTime == 0) {
                lastShakeTime = currentTime;
            }
            // A strong reading more than 500 ms after the window start is not counted and resets
            // the state, so the next strong reading opens a new window.
            if ((currentTime - lastShakeTime) <= 500) {
                shakeCount = shakeCount + 1;

                // Keep counting until more than two strong movements were seen in the window.
                if (shakeCount <= 2) {
                    return;
                }
                listener.onShake();

            }

            resetShake();
        }
    }

    private void resetShake() {
        lastShakeTime = 0;
        shakeCount = 0;
    }

    private void applyLowPassFilter(SensorEvent event) {
        // Gravity starts at the first reading, so a device lying still reads no movement, and
        // then moves 20% toward each reading.
        if (gravity == null) {
            gravity = event.values.clone();
        }
        final float alpha = 0.8f;

        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

        // Remove the gravity contribution with the high-pass filter.
        linearAcceleration[0] = event.values[0] - gravity[0];
        linearAcceleration[1] = event.values[1] - gravity[1];
        linearAcceleration[2] = event.values[2] - gravity[2];
    }

    private float getMaxLinearAcceleration() {
        float max = linearAcceleration[0];
        if(linearAcceleration[1] > max) {
            max = linearAcceleration[1];
        }
        if(linearAcceleration[2] > max) {
            max = linearAcceleration[2];
        }
        return max;
    }
}
