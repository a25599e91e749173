package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.Map;

/**
 * A class that handle the logic to return Ad Unit values.
 * it will read the values according to the mediator. if it is set to admob it will also try to get it from remote config.
 */
public class AdsUnitProvider {
    //mediators
    public static final short MEDIATOR_ADMOB = 0;
    public static final short MEDIATOR_MOPUB = 1;

    //banners types
    public static final short BANNER = 0;
    public static final short INTERSTITIAL = 1;
    public static final short MORE_GAMES = 2;
    public static final short INTERSTITIAL_NATIVE = 3;
    public static final short REWARDED_VIDEO = 4;

    private static final boolean FORCE_USE_REAL_AD_UNITS_FOR_ADMOB = true;

    /**
     * return an ad unit string from the resources according to AdType, using the admob mediator.
     * it will check if remote config has the same ad type and return it instead
     *
     * @param context   context
     * @param adType    the ad type
     * @return          the unit id
     */
    public static String getAdUnit(final Context context, final AdType adType)
    {
        return getAdUnit(context, adType, MEDIATOR_ADMOB);
    }

    /**
     * For AdMob, a non-empty remote config value takes priority over the bundled resource. For
     * MoPub, only the banner, interstitial and video types have resources. Any other type, or any
     * other mediator, returns null.
     */
    public static String getAdUnit(final Context context, final AdType adType, final short mediator)
    {
        String resStr = null;

        if (mediator==MEDIATOR_ADMOB)
        {
            resStr = getAdUnitFromRemoteConfig(adType);

            if(!TextUtils.isEmpty(resStr))
            {
                return resStr;
            }

            // 0 marks "no resource for this type". The getString call is skipped, and null is
            // returned.
            int unitAdId = 0;
            switch (adType) {
                case BANNER:
                    unitAdId = R.string.admob_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    unitAdId = R.string.admob_interstitial_ad_unit_id;
                    break;
                case VIDEO:
                    unitAdId = R.string.admob_rewardedvideo_ad_unit_id;

                    break;

                case NATIVE_BANNER:
                    unitAdId = R.string.native_ad_unit_id_banner;
                    break;

                case NATIVE_INTER:
                    unitAdId = R.string.native_ad_unit_id_interstitial;
                    break;

                case NATIVE_SESSION_START:
                    unitAdId = R.string.native_ad_unit_id_session_start;
                    break;
            }

            // A resource id of 0 or a null Resources object leaves resStr null. The empty remote
            // config value is not returned here.
            Resources res = context.getResources();

            if (res != null && unitAdId != 0) {
                resStr = res.getString(unitAdId);
            }

            return resStr;
        }

        if (MEDIATOR_MOPUB == mediator) {
            int unitAdId = 0;
            switch (adType) {
                case BANNER:
                    unitAdId = R.string.mopub_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    unitAdId = R.string.mopub_interstitial_ad_unit_id;
                    break;
                case VIDEO:
                    unitAdId = R.string.mopub_rewardedvideo_ad_unit_id;
                    break;

            }

            Resources res = context.getResources();

            if (res != null && unitAdId != 0) {
                resStr = res.getString(unitAdId);
            }

            return resStr;
        } else {
            return null;
        }
    }

    /**
     * Maps an ad type to its remote config key. Returns null when the config map is null or empty,
     * the type has no key, or the key is absent. An empty string here makes the caller fall back
     * to resources.
     */
    private static String getAdUnitFromRemoteConfig(AdType adType) {
        Map<String, FirebaseRemoteConfigValue> map = RemoteConfigManger.getInstance().getValues();

        if (map == null || map.isEmpty()) {
            return null;
        }
        String unitId = null;
        switch (adType) {
            case BANNER:
                unitId = "admob_banner_unit_id";
                break;

            case INTERSTITIAL:
                unitId = "admob_inter_unit_id";
                break;

            case VIDEO:
                unitId = "admob_video_unit_id";
                break;

            case NATIVE_BANNER:
                unitId = "admob_native_banner_unit_id";
                break;
            case NATIVE_INTER:
                unitId = "admob_native_inter_unit_id";
                break;

            case NATIVE_SESSION_START:
                unitId = "admob_native_session_start_unit_id";
                break;
        }

        if (TextUtils.isEmpty(unitId)) {
            return null;
        }

        FirebaseRemoteConfigValue returnedValue = map.get(unitId);


        if (returnedValue == null) {
            return null;
        }

        return returnedValue.asString();
    }

    /**
     * gets the name of the type from a given short that represent an ad type
     */
    private static String getTypeName(final short adType)
    {
        String name;

        switch (adType)
        {
            case BANNER:
                name = "Banner";
                break;
            case INTERSTITIAL:
                name = "Interstitial";
                break;
            case MORE_GAMES:
                name = "More games";
                break;

            case INTERSTITIAL_NATIVE:
                name = "Interstitial native";
                break;

            default:
                name = null;
                break;

        }

        return name;
    }


    /**
     * return the native ad unit according to location
     *
     * @param location the location
     * @return the unit id for the relevant location
     */
    public static String getNativeAdUnit(final NativeAdLocation location) {
        AdType type = null;
        Activity a = AdsModule.getInstance().getActivity();
        switch (location) {
            case SESSION_START:
                type = AdType.NATIVE_SESSION_START;
                break;
            case BANNER:
                type = AdType.NATIVE_BANNER;
                break;
            case INTERSTITIAL:
                type = AdType.NATIVE_INTER;
                break;
        }

        if (type == null) {
            return null;
        }
        return getAdUnit(a, type);
    }
}
