/*
 * showPreInterstitial adds a full-size view on the UI thread and reuses one view per instance
 * across ads. It then checks the interstitial every 200 ms and removes the view at the first check
 * that finds the ad not showing.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * Covers the game's content view with the app's background while an interstitial shows, so the
 * game does not show through around the ad; the layer goes once the ad no longer shows.
 */
public class InterstitialPreLayer {
    private static final long CHECK_INTERVAL_MILLIS = 200L;
    private View mLayer;

    public void showPreInterstitial(final ViewGroup activityContentView, final IInterstitialInterface interstitial,
                                    final Activity activity, final AdsModule adsModule) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLayer == null) {
                    mLayer = new View(activity);
                    mLayer.setBackground(AdsModule.sBridge.getBgDrawable());
                }
                // A view that already has a parent cannot be added again, so a second call while
                // the cover is up skips the add but still starts another checking chain.
                if (mLayer.getParent() == null) {
                    activityContentView.addView(mLayer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                removeWhenNotShowing(activityContentView, interstitial);
            }
        });
    }

    private void removeWhenNotShowing(final ViewGroup activityContentView, final IInterstitialInterface interstitial) {
        activityContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: for an ad closed 450 ms after this was first posted, the checks at 200
                // and 400 ms repost and the check at 600 ms removes the cover; with a null
                // interstitial the first check removes it.
                if (interstitial != null && interstitial.isShowing()) {
                    removeWhenNotShowing(activityContentView, interstitial);
                } else {
                    activityContentView.removeView(mLayer);
                }
            }
        }, CHECK_INTERVAL_MILLIS);
    }
}
