/*
 * Supplies the native modules: a new StepCounterModule and a new UsageStatsModule on every call.
 * Both are built on the given context and are looked up by the names they report.
 */
package com.quarezo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class QuarezoPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new StepCounterModule(reactContext), new UsageStatsModule(reactContext));
    }
}
