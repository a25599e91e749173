/*
 * Stand-in for ironSource's AdInfo (ironSource ad mediation is an ad service, not rebuilt here):
 * what an ad callback says of the ad.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String mAdUnit;

    public AdInfo(String adUnit) {
        mAdUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo[" + mAdUnit + "]";
    }
}
