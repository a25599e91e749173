package com.nortarix.monetization.nativeads;

/**
 * Places a native ad can appear; each carries the placement name sent with its Firebase events.
 */
public enum NativeAdLocation {
    /**
     * @brief enum element for native ad on interstitial
     */
    INTERSTITIAL("native_interstitial"),

    /**
     * @brief enum element for native ad on banner
     */
    BANNER("native_banner"),

    /**
     * @brief enum element for native ad on session start
     */
    SESSION_START("native_session_start");

    /**
     * Set once per constant and never changed, so each location always reports the same placement
     * string.
     */
    private final String mPlaceMentNameForFireBaseEvents;

    /**
     * @brief constructor
     */
    NativeAdLocation(final String placeMentNameForFireBaseEvents)
    {
     mPlaceMentNameForFireBaseEvents = placeMentNameForFireBaseEvents;
    }

    /**
     * @brief getter for the right placement name for fire base events
     * @return var for placement name , depending on the place where the ad is requested
     */
    public String getPlaceMentNameForFireBaseEvents()
    {
        return mPlaceMentNameForFireBaseEvents;
    }
}
