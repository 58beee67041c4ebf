// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A HashMap here, unlike React Native's native-backed map, so tests read its values with get.
 */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
    public void putInt(String key, int value) { put(key, value); }

    public void putDouble(String key, double value) { put(key, value); }

    public void putString(String key, String value) { put(key, value); }

    public void putArray(String key, WritableArray value) { put(key, value); }
}
