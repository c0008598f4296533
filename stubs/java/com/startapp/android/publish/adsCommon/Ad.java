/*
 * Stand-in for StartApp's Ad, which is not served here: the ad that a display listener is told
 * about.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
