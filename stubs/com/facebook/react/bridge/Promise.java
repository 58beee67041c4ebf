// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
