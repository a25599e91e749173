/*
 * Stand-in for ironSource's ISBannerSize (ironSource ad mediation is an ad service, not rebuilt
 * here): SMART is 50 dp high on phones and 90 dp on tablets.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize("SMART");

    private final String mDescription;

    private ISBannerSize(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
