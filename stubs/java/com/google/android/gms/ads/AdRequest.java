/*
 * Stand-in for AdMob's AdRequest, which is not served here. No ad server is reached: a request
 * carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
