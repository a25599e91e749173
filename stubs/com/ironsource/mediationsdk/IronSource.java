/*
 * Stand-in for ironSource's mediation SDK (an ad service, not rebuilt here). It loads fill while
 * the device is online and the SDK was initialised with an app key; a shown interstitial or
 * rewarded video opens, plays for AD_DURATION_MILLIS and closes (a rewarded video rewards first).
 * Listener callbacks are posted to the main looper, as the SDK does; what it receives is logged
 * under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.Arrays;
import java.util.function.Supplier;

public class IronSource {
    private static final String TAG = "IronSource";
    public static final long AD_DURATION_MILLIS = 5000L;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Context sContext;
    private static String sAppKey;
    private static LogListener sLogListener;
    private static LevelPlayInterstitialListener sInterstitialListener;
    private static LevelPlayRewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;
    private static boolean sRewardedVideoLoading;

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    /**
     * Only the context and app key are kept here, for getLoadError to check; no ad network is
     * initialised and no initialisation callback follows, unlike the SDK.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sContext = activity.getApplicationContext();
        sAppKey = appKey;
        log("init with app key [" + appKey + "] for " + Arrays.toString(adUnits));
    }

    public static void setUserId(String userId) {
        log("setUserId [" + userId + "]");
    }

    public static void setLogListener(LogListener listener) {
        sLogListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * This stand-in keeps one interstitial listener: the older setter replaces or clears it too.
     */
    public static void setInterstitialListener(LevelPlayInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * The listener is ignored here, so it never receives a callback; the SDK would send it
     * demand-only interstitial callbacks.
     */
    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        log("setISDemandOnlyInterstitialListener: no demand-only instances are used");
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    /**
     * onResume and onPause only log here, while the SDK passes the activity's lifecycle on to its
     * ad networks.
     */
    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    // ---- interstitial

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void loadInterstitial() {
        log("loadInterstitial");
        final IronSourceError error = getLoadError();
        sMainHandler.post(() -> sInterstitialReady = error == null);
        postToInterstitialListener(listener -> {
            if (error == null) {
                listener.onAdReady(new AdInfo("interstitial"));
            } else {
                listener.onAdLoadFailed(error);
            }
        }, 0);
    }

    public static void showInterstitial() {
        log("showInterstitial");
        final AdInfo adInfo = new AdInfo("interstitial");
        if (!sInterstitialReady) {
            postToInterstitialListener(listener -> listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo), 0);
            return;
        }
        sInterstitialReady = false;
        postToInterstitialListener(listener -> {
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
        }, 0);
        // The ad closes itself after AD_DURATION_MILLIS here, whereas a real interstitial closes
        // only when the user dismisses it.
        postToInterstitialListener(listener -> listener.onAdClosed(adInfo), AD_DURATION_MILLIS);
    }

    // ---- rewarded video

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    /**
     * A request made while another is running is dropped.
     */
    public static void loadRewardedVideo() {
        log("loadRewardedVideo");
        if (sRewardedVideoLoading) {
            return;
        }
        sRewardedVideoLoading = true;
        final IronSourceError error = getLoadError();
        sMainHandler.post(() -> {
            sRewardedVideoLoading = false;
            sRewardedVideoAvailable = error == null;
        });
        postToRewardedVideoListener(listener -> {
            if (error == null) {
                listener.onAdAvailable(new AdInfo("rewarded_video"));
            } else {
                log("rewarded video unavailable: " + error);
                listener.onAdUnavailable();
            }
        }, 0);
    }

    public static void showRewardedVideo() {
        log("showRewardedVideo");
        final AdInfo adInfo = new AdInfo("rewarded_video");
        if (!sRewardedVideoAvailable) {
            postToRewardedVideoListener(listener -> listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo), 0);
            return;
        }
        sRewardedVideoAvailable = false;
        // A fixed placement and reward are reported here, where the SDK reports the placement and
        // reward set up for the app.
        final Placement placement = new Placement("DefaultRewardedVideo", "Virtual Item", 1);
        postToRewardedVideoListener(listener -> listener.onAdOpened(adInfo), 0);
        postToRewardedVideoListener(listener -> {
            listener.onAdRewarded(placement, adInfo);
            listener.onAdClosed(adInfo);
        }, AD_DURATION_MILLIS);
    }

    // ---- banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        log("createBanner " + size);
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        log("loadBanner " + banner.getPlacementName());
        final IronSourceError error = getLoadError();
        postToListener(banner::getBannerListener, listener -> {
            if (error == null) {
                listener.onBannerAdLoaded();
            } else {
                listener.onBannerAdLoadFailed(error);
            }
        }, 0);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        log("destroyBanner");
        banner.destroy();
    }

    // ---- helpers

    private interface Callback<L> {
        void run(L listener);
    }

    private static void postToInterstitialListener(Callback<LevelPlayInterstitialListener> callback, long delayMillis) {
        postToListener(() -> sInterstitialListener, callback, delayMillis);
    }

    private static void postToRewardedVideoListener(Callback<LevelPlayRewardedVideoListener> callback, long delayMillis) {
        postToListener(() -> sRewardedVideoListener, callback, delayMillis);
    }

    /**
     * Runs the callback on the main looper with the listener set at that time, if there is one.
     */
    private static <L> void postToListener(final Supplier<L> listenerAtRunTime, final Callback<L> callback, long delayMillis) {
        sMainHandler.postDelayed(() -> {
            L listener = listenerAtRunTime.get();
            if (listener != null) {
                callback.run(listener);
            }
        }, delayMillis);
    }

    /**
     * Null when a load can fill: the SDK has an app key and the device is online.
     */
    private static IronSourceError getLoadError() {
        if (sContext == null || TextUtils.isEmpty(sAppKey)) {
            return new IronSourceError(508, "init() was not called with an app key");
        }
        // Only init and network state decide fill here, so every online load succeeds; with the
        // real SDK an online load can still get no fill.
        NetworkInfo network = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new IronSourceError(520, "No internet connection");
        }
        return null;
    }

    private static void log(String message) {
        Log.i(TAG, message);
        LogListener logListener = sLogListener;
        if (logListener != null) {
            logListener.onLog(message);
        }
    }
}
