// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
