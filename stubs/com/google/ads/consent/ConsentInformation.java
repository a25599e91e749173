/*
 * Stand-in for Google's consent SDK (a consent service, not rebuilt here). The location is the
 * debug geography when one is set, else the device's country (none counts as unknown). A request
 * fails while offline or without a publisher id; its answer is posted to the main looper. What it
 * receives is logged under the tag "ConsentInformation".
 */
package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Nothing here contacts a server: an update request hands back whatever status was last set
 * locally, whereas the real SDK fetches the consent status and the EEA answer from Google's
 * consent service.
 */
public class ConsentInformation {
    private static final String TAG = "ConsentInformation";
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "GB");
    private static ConsentInformation sInstance;

    private final Context mContext;
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation(context);
        }
        return sInstance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        if (mDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            return mDebugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
        }
        String country = mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
        return TextUtils.isEmpty(country) || EEA_COUNTRIES.contains(country.toUpperCase());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
        Log.i(TAG, "Consent status set to " + consentStatus);
    }

    /**
     * Only logs the id; the real SDK keeps test devices, and only they honour a debug geography.
     */
    public void addTestDevice(String testDeviceId) {
        Log.i(TAG, "Test device added: " + testDeviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
        Log.i(TAG, "Debug geography set to " + debugGeography);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        Log.i(TAG, "Consent info update requested for " + Arrays.toString(publisherIds));
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final String failure = network == null || !network.isConnected() ? "No internet connection"
                : publisherIds == null || publisherIds.length == 0 || TextUtils.isEmpty(publisherIds[0]) ? "No publisher id"
                : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) {
                listener.onConsentInfoUpdated(mConsentStatus);
            } else {
                listener.onFailedToUpdateConsentInfo(failure);
            }
        });
    }
}
