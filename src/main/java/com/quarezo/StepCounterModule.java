/*
 * Counts steps taken inside a caller-given time window from the device's step-counter sensor and
 * pushes each new count to JavaScript. startStepCounter stores the window, clears the baseline and
 * registers this object as the sensor listener. onSensorChanged then turns each cumulative reading
 * into a count relative to that baseline and emits it. stopStepCounter unregisters the listener,
 * and the isCounting flag gates both stopping and event handling.
 */
package com.quarezo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class StepCounterModule extends ReactContextBaseJavaModule implements SensorEventListener {
    private final ReactApplicationContext reactContext;
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private int stepCount = 0;
    /**
     * Sensor total that window steps are measured from; -1 means no reading has arrived since the
     * last start.
     */
    private float stepsBeforeWindow;
    private long startTime;
    private long endTime;

    private boolean isCounting = false;

    public StepCounterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        sensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @ReactMethod
    public void startStepCounter(double startTimeMillis, double endTimeMillis, Callback successCallback) {
        // JavaScript numbers arrive as doubles, and the casts drop any fractional milliseconds.
        this.startTime = (long) startTimeMillis;
        this.endTime = (long) endTimeMillis;
        this.stepCount = 0; // Resetting step count to 0 when starting
        this.stepsBeforeWindow = -1;
        this.isCounting = true;

        // Both outcomes go through the same callback, so the caller can tell them apart only by
        // the message text.
        if (stepSensor != null) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
            successCallback.invoke("Step counter started.");
        } else {
            successCallback.invoke("Step counter not available on this device.");
        }
    }

    @ReactMethod
public void stopStepCounter(Callback successCallback) {
    if (isCounting) {
        sensorManager.unregisterListener(this, stepSensor);
        isCounting = false;
        successCallback.invoke("Step counter stopped.");
    } else {
        successCallback.invoke("Step counter is not running.");
    }
}


    @Override
    public void onSensorChanged(SensorEvent event) {
    if (isCounting) {
        long currentTimeMillis = System.currentTimeMillis();
        // The sensor reports its running total since the last reboot. The first reading after
        // start, and each one before the window, is the total that the window's steps add to.
        if (stepsBeforeWindow < 0 || currentTimeMillis < startTime) {
            stepsBeforeWindow = event.values[0];
        }
        // Both bounds are inclusive; readings after endTime are ignored, but the listener stays
        // registered until stopStepCounter is called.
        if (currentTimeMillis >= startTime && currentTimeMillis <= endTime) {
            // With a baseline of 5000 and a reading of 5042 this gives 42; the float difference is
            // truncated toward zero.
            stepCount = (int) (event.values[0] - stepsBeforeWindow);
            sendStepCountEvent(stepCount);
        }
    }
}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }

    /**
     * JavaScript must subscribe to the onStepCount device event to receive these counts.
     */
    private void sendStepCountEvent(int stepCount) {
        WritableMap params = Arguments.createMap();
        params.putInt("stepCount", stepCount);
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onStepCount", params);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "StepCounter";
    }
}
