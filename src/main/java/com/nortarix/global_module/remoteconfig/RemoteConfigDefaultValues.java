/*
 * Holds the in-code defaults for the ad settings and packs them into the map that
 * RemoteConfigManger hands to Firebase Remote Config. Each getter there returns these values until
 * fetched ones are activated. Each Ads constant goes under the key of the same meaning, and the
 * mediator priorities sit beside them without being in the map.
 */
package com.nortarix.global_module.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The values Remote Config serves until it has fetched others.
 */
public class RemoteConfigDefaultValues {

    public static class Ads {
        // Set from the current mediators when AdsModule starts: ADMOB=1, IRONSOURCE=2, MOPUB=3.
        public static int MEDIATOR_BANER_PREORITY;
        /**
         * None of the three priorities is in getDefaults, so they are plain static fields that are
         * read and written directly, not Remote Config values.
         */
        public static int MEDIATOR_INTERSTITIAL_PREORITY;
        public static int MEDIATOR_RV_PREORITY;

        public static final boolean BANNER_WATERFALL_ACTIVE = false;
        public static final boolean INTERSTITIAL_WATERFALL_ACTIVE = false;
        public static final boolean RV_WATERFALL_ACTIVE = false;
        /**
         * The numeric defaults are declared long to match the getLong reads in RemoteConfigManger.
         */
        public static final long PERCENT_OF_BANNER_HEIGHT_TO_ADD = 0;
        public static final boolean USE_ADAPTIVE_BANNERS = false;
        public static final long INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS = 90;
        public static final boolean INACTIVE_INTERSTITIAL_ENABLED = false;
        public static final boolean SHOW_PROGRESS_DIALOG_BEFORE_INTER = false;
        public static final boolean SHOW_INTERSTITIAL_ON_EXIT = false;
        public static final boolean SHOW_STATIC_INTERSTITIAL = false;
        public static final boolean FAKE_NO_FILL_FOR_RV = false;
        /**
         * Read back through getExpirationTimeForInterstitialsMinutes, which casts it to int.
         */
        public static final long INTERSTITIAL_EXPIRATION_MINUTES = 60;
        public static final boolean NATIVE_ADS_ENABLED = false;
    }

    /**
     * Each default under its Remote Config key.
     */
    public static Map<String, Object> getDefaults() {
        // A new map is built on every call, so a caller can change it without touching the
        // constants.
        Map<String, Object> defaults = new HashMap<>();
        // The map holds Object values, so booleans box to Boolean and the long constants to Long
        // as they go in.
        defaults.put(RemoteConfigManger.KEY_BANNER_WATERFALL_ACTIVE, Ads.BANNER_WATERFALL_ACTIVE);
        defaults.put(RemoteConfigManger.KEY_INTERSTITIAL_WATERFALL_ACTIVE, Ads.INTERSTITIAL_WATERFALL_ACTIVE);
        defaults.put(RemoteConfigManger.KEY_RV_WATERFALL_ACTIVE, Ads.RV_WATERFALL_ACTIVE);
        defaults.put(RemoteConfigManger.KEY_PERCENT_OF_BANNER_HEIGHT_TO_ADD, Ads.PERCENT_OF_BANNER_HEIGHT_TO_ADD);
        defaults.put(RemoteConfigManger.KEY_USE_ADAPTIVE_BANNERS, Ads.USE_ADAPTIVE_BANNERS);
        defaults.put(RemoteConfigManger.KEY_INACTIVE_INTERSTITIAL_COOL_DOWN, Ads.INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS);
        defaults.put(RemoteConfigManger.KEY_INACTIVE_INTERSTITIAL_ENABLED, Ads.INACTIVE_INTERSTITIAL_ENABLED);
        defaults.put(RemoteConfigManger.KEY_SHOW_PROGRESS_DIALOG_BEFORE_INTER, Ads.SHOW_PROGRESS_DIALOG_BEFORE_INTER);
        defaults.put(RemoteConfigManger.KEY_SHOW_INTERSTITIAL_ON_EXIT, Ads.SHOW_INTERSTITIAL_ON_EXIT);
        defaults.put(RemoteConfigManger.KEY_SHOW_STATIC_INTERSTITIAL, Ads.SHOW_STATIC_INTERSTITIAL);
        defaults.put(RemoteConfigManger.KEY_FAKE_NO_FILL_FOR_RV, Ads.FAKE_NO_FILL_FOR_RV);
        defaults.put(RemoteConfigManger.KEY_INTERSTITIAL_EXPIRATION_MINUTES, Ads.INTERSTITIAL_EXPIRATION_MINUTES);
        defaults.put(RemoteConfigManger.KEY_NATIVE_ADS_ENABLED, Ads.NATIVE_ADS_ENABLED);
        return defaults;
    }
}
