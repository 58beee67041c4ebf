// React Native stand-in (a host stand-in, not served here): only what this app calls.
package com.facebook.react.bridge;

/**
 * Not retained at run time, unlike React Native's annotation.
 */
public @interface ReactMethod {
}
