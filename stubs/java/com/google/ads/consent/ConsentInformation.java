/*
 * Stand-in for the consent library's ConsentInformation, which is not served here. With no
 * consent server the user's location is unknown: every request answers onConsentInfoUpdated with
 * UNKNOWN, and isRequestLocationInEeaOrUnknown() is true.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
