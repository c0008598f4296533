/*
 * Stand-in for AdMob's AdListener, which is not served here. The app overrides what it needs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
