// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * An ArrayList here, unlike React Native's native-backed array.
 */
public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
    public void pushMap(WritableMap map) { add(map); }
}
