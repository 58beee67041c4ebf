// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

public interface WritableMap {
    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putArray(String key, WritableArray value);
}
