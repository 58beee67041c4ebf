/*
 * Acts as a fake device and JavaScript side for the tests. It installs apps with single-color
 * icons, records app usage and fires step-sensor readings through Robolectric shadows. It also
 * serves as the modules' Callback, Promise and event emitter. Everything it receives is appended
 * to the javaScript list in arrival order, so a test compares that list. module() registers this
 * object as the context's event emitter on every call.
 */
package com.quarezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * The phone for the tests and the start example: its step sensor, apps and app usage, and the
 * JavaScript side, which calls modules by name and keeps every callback, event and result it gets.
 */
class Phone implements Callback, Promise, RCTDeviceEventEmitter {
    /**
     * Robolectric's application for this test. MainApplicationTest shows it is a MainApplication,
     * which is why module() can cast it to ReactApplication.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds callback first arguments, resolved values, "code: message" rejections and "name data"
     * events, in the order they arrive.
     */
    final List<Object> javaScript = new ArrayList<>();
    final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Creating the sensor does not register it. Tests call addSensor when the phone should have a
     * step counter, and leave it out to test a device without one.
     */
    final Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @SuppressWarnings("unchecked")
    <T> T module(String name) {
        ReactInstanceManager reactNative = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        // Set again on each lookup, so the Phone that asked last receives the emitted events.
        reactNative.getCurrentReactContext().setJSModule(RCTDeviceEventEmitter.class, this);
        return (T) reactNative.getNativeModule(name);
    }

    /**
     * Sends one reading, with timestamp 1, to every listener registered on the sensor manager. The
     * value is the sensor's running total, not a step delta.
     */
    void step(float reading) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepSensor).setValues(new float[] {reading}).setTimestamp(1).build());
    }

    /**
     * Adds one usage record lasting from time to time + 1 ms. Minutes are converted to
     * milliseconds, so 20 gives 1200000.
     */
    void used(String packageName, long time, long minutes) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(time).setLastTimeStamp(time + 1).setTotalTimeInForeground(minutes * 60000).build());
    }

    /**
     * Registers the package with its label and sets a 2x2 icon of one color. The bitmap is
     * returned so a test can compare the encoded icon bytes.
     */
    Bitmap install(String packageName, String label, int color) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(new int[] {color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(null, icon));
        return icon;
    }

    /**
     * Only the first argument is kept.
     */
    public void invoke(Object... args) { javaScript.add(args[0]); }

    public void emit(String eventName, Object data) { javaScript.add(eventName + " " + data); }

    public void resolve(Object value) { javaScript.add(value); }

    public void reject(String code, String message) { javaScript.add(code + ": " + message); }
}
