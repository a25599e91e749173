package com.nortarix.monetization.ads.infrastructure.interfaces;

/**
 * What the ads tell the game's side about themselves.
 */
public interface ICallBacksToCpp {
    void callBackVideoEnded();

    /**
     * Also called when an interstitial fails to show or hits a general error, not only on dismiss.
     */
    void callBackDismissInterstitialAd();

    void callBackVideoAvailableChanged(IAdInterface rewardedVideo, boolean isAvailable);
}
