/*
 * Offers an initializeFlipper hook whose body is empty, so calls to it do nothing.
 */
package com.quarezo;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
