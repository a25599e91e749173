/*
 * Creates banner, interstitial and rewarded video objects by switching on the mediator that
 * AdsModule's static fields choose for each slot. In each method only the IRONSOURCE case builds
 * an object, bound to the given activity and module. Any other mediator gives null, so callers
 * must check the result. The interstitial path also logs the request and copies the static,
 * on-exit and on-start flags onto the new object.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.IronSource.IronSourceBanner;
import com.nortarix.monetization.ads.mediators.IronSource.IronSourceInterstitial;
import com.nortarix.monetization.ads.mediators.IronSource.IronSource_RewardedVideo;

public class AdFactory {
    public static IBannerInterface createBanner(Activity activity, AdsModule module, boolean isStatic) {
        // Switching on a null enum field throws NullPointerException, so this field must be set
        // before any banner is created.
        switch (AdsModule.mBannerMediator) {
            case IRONSOURCE:
                return new IronSourceBanner(activity, module);
        }

        return null;
    }

    public static IInterstitialInterface createInterstitial(Activity activity, AdsModule module, boolean isStatic, boolean isOnExit, boolean isOnStart) {
        IInterstitialInterface interstitialInterface = null;

        // name() is called on the mediator field before the switch, so a null field throws here.
        Logger.logmsg("AdMobAds_Interstitial", "Got a call to create inter static [%b], exit [%b], start [%b]. Mediator is [%s]", isStatic, isOnExit, isOnStart, AdsModule.mInterstitialMediator.name());
        switch (AdsModule.mInterstitialMediator) {
            case IRONSOURCE:
                interstitialInterface = new IronSourceInterstitial(activity, module);
                break;
            case NONE:
                Logger.logmsg("AdMobAds_Interstitial", "Case None");
                break;
            default:
                Logger.logmsg("AdMobAds_Interstitial", "Case Default");
                break;
        }

        // sanity
        if (interstitialInterface != null) {
            interstitialInterface.setIsOnExit(isOnExit);
            interstitialInterface.setIsOnStart(isOnStart);
            interstitialInterface.setIsStatic(isStatic);
        }

        return interstitialInterface;
    }

    public static IRewardedVideoInterface createRewardedVideo(Activity activity, AdsModule module, boolean isStatic) {
        // Works like createBanner: IRONSOURCE builds the video object and every other mediator
        // falls through to null.
        switch (AdsModule.mRvMediator) {
            case IRONSOURCE:
                return new IronSource_RewardedVideo(activity, module);
        }

        return null;
    }
}
