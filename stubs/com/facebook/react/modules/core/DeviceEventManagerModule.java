// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** Implemented by the JavaScript side: its listeners get every event emitted. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
