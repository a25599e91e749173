/*
 * Ad kinds that include three native placements beside EAdType's three plain kinds.
 */
package com.nortarix.monetization.ads;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    NATIVE_BANNER,
    NATIVE_INTER,
    NATIVE_SESSION_START
}
