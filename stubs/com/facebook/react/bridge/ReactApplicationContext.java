// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.HashMap;
import java.util.Map;

/** The app's context; the JavaScript side sets the modules that native code calls into. */
public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, Object> jsModules = new HashMap<>();

    /**
     * Wraps base itself, whereas React Native's version wraps base.getApplicationContext().
     */
    public ReactApplicationContext(Context base) { super(base); }

    public <T> void setJSModule(Class<T> type, T module) { jsModules.put(type, module); }

    public <T> T getJSModule(Class<T> type) { return type.cast(jsModules.get(type)); }
}
