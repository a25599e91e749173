package com.nortarix.monetization.ads.infrastructure.enums;

/**
 * Ad events sent to analytics, each under its lower-case name.
 */
public enum AdEvents {
    /**
     * Renaming a constant renames its analytics event.
     */
    BANNER_TAP,
    NATIVE_IMPRESSION
}
