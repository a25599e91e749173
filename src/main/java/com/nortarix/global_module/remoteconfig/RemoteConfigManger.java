/*
 * Wraps the FirebaseRemoteConfig instance in a lazily made singleton whose constructor installs
 * RemoteConfigDefaultValues before any read. It then offers one typed getter per ad setting, and
 * each reads the value Remote Config currently serves under its key. The KEY_ constants are shared
 * with the defaults map, and that shared key is what ties each default to its getter.
 */
package com.nortarix.global_module.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

/**
 * Reads each setting from Firebase Remote Config under its own key; the defaults come from
 * RemoteConfigDefaultValues.
 */
public class RemoteConfigManger {
    /**
     * Each key is used both here and in getDefaults, so renaming one moves its default with it,
     * but a fetched value under the old name would no longer be read.
     */
    public static final String KEY_BANNER_WATERFALL_ACTIVE = "banner_waterfall_active";
    public static final String KEY_INTERSTITIAL_WATERFALL_ACTIVE = "interstitial_waterfall_active";
    public static final String KEY_RV_WATERFALL_ACTIVE = "rv_waterfall_active";
    public static final String KEY_PERCENT_OF_BANNER_HEIGHT_TO_ADD = "percent_of_banner_height_to_add";
    public static final String KEY_USE_ADAPTIVE_BANNERS = "use_adaptive_banners";
    public static final String KEY_INACTIVE_INTERSTITIAL_COOL_DOWN = "inactive_interstitial_cool_down_seconds";
    public static final String KEY_INACTIVE_INTERSTITIAL_ENABLED = "inactive_interstitial_enabled";
    public static final String KEY_SHOW_PROGRESS_DIALOG_BEFORE_INTER = "show_progress_dialog_before_inter";
    public static final String KEY_SHOW_INTERSTITIAL_ON_EXIT = "show_interstitial_on_exit";
    public static final String KEY_SHOW_STATIC_INTERSTITIAL = "show_static_interstitial";
    public static final String KEY_FAKE_NO_FILL_FOR_RV = "fake_no_fill_for_rv";
    public static final String KEY_INTERSTITIAL_EXPIRATION_MINUTES = "interstitial_expiration_minutes";
    public static final String KEY_NATIVE_ADS_ENABLED = "native_ads_enabled";

    /**
     * The ad selectors whose misses are counted.
     */
    public enum Selectors {
        /**
         * MonetizationStatsManager builds its preference keys and report parameter names from
         * these constant names, so renaming a constant starts a new count under a new key.
         */
        Interstitial,
        RewardedVideo
    }

    /**
     * Made on the first getInstance call; getInstance is synchronized so two threads cannot each
     * build one and set the defaults twice.
     */
    private static RemoteConfigManger sInstance;
    private final FirebaseRemoteConfig mRemoteConfig;

    private RemoteConfigManger() {
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults are set before the instance is published, so no getter can run before them.
        mRemoteConfig.setDefaults(RemoteConfigDefaultValues.getDefaults());
    }

    public static synchronized RemoteConfigManger getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManger();
        }
        return sInstance;
    }

    public Map<String, FirebaseRemoteConfigValue> getValues() {
        // Every key Remote Config knows, from the defaults and from fetched values, with its
        // current value.
        return mRemoteConfig.getAll();
    }

    public boolean isBannerWaterFallActiveInFireBase() {
        // getBoolean returns the active fetched value if there is one, otherwise the default from
        // getDefaults, which is false here.
        return mRemoteConfig.getBoolean(KEY_BANNER_WATERFALL_ACTIVE);
    }

    public boolean isInterstitialWaterFallActiveOnRemote() {
        return mRemoteConfig.getBoolean(KEY_INTERSTITIAL_WATERFALL_ACTIVE);
    }

    public boolean isRvWaterFallActiveOnRemote() {
        return mRemoteConfig.getBoolean(KEY_RV_WATERFALL_ACTIVE);
    }

    public long getPercentOfBannerHeightToAdd() {
        return mRemoteConfig.getLong(KEY_PERCENT_OF_BANNER_HEIGHT_TO_ADD);
    }

    public boolean shouldUseAdaptiveBanners() {
        return mRemoteConfig.getBoolean(KEY_USE_ADAPTIVE_BANNERS);
    }

    public long getInactiveInterstitialCoolDown() {
        return mRemoteConfig.getLong(KEY_INACTIVE_INTERSTITIAL_COOL_DOWN);
    }

    public boolean isInactiveInterstitialEnabled() {
        return mRemoteConfig.getBoolean(KEY_INACTIVE_INTERSTITIAL_ENABLED);
    }

    public boolean shouldShowProgressDialogBeforeInter() {
        return mRemoteConfig.getBoolean(KEY_SHOW_PROGRESS_DIALOG_BEFORE_INTER);
    }

    public boolean shouldShowInterstitialOnExit() {
        return mRemoteConfig.getBoolean(KEY_SHOW_INTERSTITIAL_ON_EXIT);
    }

    public boolean shouldShowStaticInterstitial() {
        return mRemoteConfig.getBoolean(KEY_SHOW_STATIC_INTERSTITIAL);
    }

    public boolean isFakeNoFillForRv() {
        return mRemoteConfig.getBoolean(KEY_FAKE_NO_FILL_FOR_RV);
    }

    public int getExpirationTimeForInterstitialsMinutes() {
        // The cast keeps the low 32 bits: 60 stays 60, but a served value above Integer.MAX_VALUE
        // would wrap.
        return (int) mRemoteConfig.getLong(KEY_INTERSTITIAL_EXPIRATION_MINUTES);
    }

    public boolean isNativeAdsEnabled() {
        return mRemoteConfig.getBoolean(KEY_NATIVE_ADS_ENABLED);
    }
}
