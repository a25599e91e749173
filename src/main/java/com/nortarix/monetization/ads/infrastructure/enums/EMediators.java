/*
 * Ad mediation networks an ad can report, plus NONE.
 */
package com.nortarix.monetization.ads.infrastructure.enums;

public enum EMediators {
    ADMOB,
    IRONSOURCE,
    MOPUB,
    NONE
}
