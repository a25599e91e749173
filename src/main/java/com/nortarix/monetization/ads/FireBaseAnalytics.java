/*
 * Logs ad events to Firebase Analytics. The event name is the AdEvents constant in lower case, and
 * a single parameter carries the ad type, the native placement name or an exception code.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.EAdType;
import com.nortarix.monetization.ads.infrastructure.enums.AdEvents;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.Locale;

/**
 * Sends the ads' own events to analytics, each event under its lower-case name.
 */
public class FireBaseAnalytics {
    public static final String EVENT_ADS_EXCEPTION_CATCH = "ads_exception_catch";

    public static void reportFireBaseRegularAdEvent(EAdType adType, AdEvents adEvent, Activity activity) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType.name().toLowerCase(Locale.ROOT));
        FirebaseAnalytics.getInstance(activity).logEvent(adEvent.name().toLowerCase(Locale.ROOT), params);
    }

    public static void reportFireBaseNativeAdEvent(NativeAdLocation location, AdEvents adEvent) {
        Bundle params = new Bundle();
        params.putString("placement", location.getPlaceMentNameForFireBaseEvents());
        // Needs AdsModule.sBridge to be set, and so does reportAdsExceptionCatch.
        FirebaseAnalytics.getInstance(AdsModule.sBridge.getActivity()).logEvent(adEvent.name().toLowerCase(Locale.ROOT), params);
    }

    public static void reportAdsExceptionCatch(int exceptionCode) {
        Bundle params = new Bundle();
        params.putInt("code", exceptionCode);
        FirebaseAnalytics.getInstance(AdsModule.sBridge.getActivity()).logEvent(EVENT_ADS_EXCEPTION_CATCH, params);
    }
}
