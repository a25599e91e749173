/*
 * The three ad kinds; FireBaseAnalytics sends each under its lower-case name.
 */
package com.nortarix.global_module;

public enum EAdType {
    BANNER,
    INTERSTITIAL,
    VIDEO
}
