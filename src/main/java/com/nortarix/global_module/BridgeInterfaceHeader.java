/*
 * Lists what the shared ad and analytics code needs from its host app: its activity, context and
 * content view, a background drawable, a permission launcher, preferences and the Firebase
 * Analytics instance. It also carries a queue of calls for the game's native side and hooks that
 * report ad events. The ads code reaches it through AdsModule.sBridge.
 */
package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What the shared modules need from the app that hosts them.
 */
public interface BridgeInterfaceHeader {
    Activity getActivity();

    Drawable getBgDrawable();

    Context getContext();

    ActivityResultLauncher<String> getRequestPermissionLauncher();

    /**
     * serviceName and methodName name the target, and paramTypes and vals run in parallel, one
     * type per value, as in onCocosLoaded's setUserInEea call with boolean.class and the stored
     * flag.
     */
    void addToNativeMethodsQueue(String serviceName, String methodName, Class[] paramTypes, Object[] vals);

    boolean isCocosLoaded();

    ViewGroup getActivityContentView();

    void reportEventAdOpenTap();

    void reportEventBannerShown(String adService);

    void reportEventBannerTap(String adService);

    void reportEventInterstitialShown(String adService);

    void reportEventInterstitialTap(String adService);

    void reportVideoEnded(String adService);

    void reportVideoStarted(String adService);

    void reportVideoTap(String adService);

    boolean hasVideoAd();

    void trackEventAppsFlyerPaidEvent(String etValueName, long etValue, String etCurrency, int quantity, String manual_reported_iap, String productId);

    FirebaseAnalytics getFireBaseAnalyticsInstance();

    SharedPreferences getSharedPreferncesInstance();
}
