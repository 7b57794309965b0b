// Stand-in for mediapipe's AndroidAssetUtil (not served by any registry): the real one hands the app's assets
// to the native graph; with no native library in this build there is nothing to hand them to.
package com.google.mediapipe.framework;

import android.content.Context;

public final class AndroidAssetUtil {

    private AndroidAssetUtil() {
    }

    /** Returns whether the app's assets can be read (they are read by no native code here). */
    public static boolean initializeNativeAssetManager(Context androidContext) {
        return androidContext.getAssets() != null;
    }
}
