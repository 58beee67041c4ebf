// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creates the context and every package's modules when first asked, and finds modules by name. */
public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new HashMap<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /**
     * Builds the context and all modules on the first call here. React Native's version returns
     * null until its background setup finishes.
     */
    public ReactApplicationContext getCurrentReactContext() {
        if (context == null) {
            context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    modules.put(module.getName(), module);
                }
            }
        }
        return context;
    }

    public NativeModule getNativeModule(String name) {
        getCurrentReactContext();
        return modules.get(name);
    }
}
