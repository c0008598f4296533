/*
 * Stand-in for the consent library's ConsentStatus, which is not served here. Without its server
 * the status is never known.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
