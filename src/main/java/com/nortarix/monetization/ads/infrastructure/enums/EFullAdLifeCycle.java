/*
 * Events handled by the banner and interstitial handleAdLifeCycle switches.
 */
package com.nortarix.monetization.ads.infrastructure.enums;

public enum EFullAdLifeCycle {
    LOADED_SUCCESS,
    LOADED_FAIL,
    SHOW_SUCCESS,
    SHOW_FAIL,
    DISMISSED,
    REWARDED,
    CLICKED,
    IMPRESSION,
    GENERAL_ERROR
}
