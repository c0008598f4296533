/*
 * Stand-in for StartApp's StartAppSDK, which is not served here. There is no ad server to set up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
