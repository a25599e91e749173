/*
 * Stand-in for Google's consent SDK (a consent service, not rebuilt here).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
