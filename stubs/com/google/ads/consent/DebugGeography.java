/*
 * Stand-in for Google's consent SDK (a consent service, not rebuilt here): the location a test
 * device pretends to be in.
 */
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
