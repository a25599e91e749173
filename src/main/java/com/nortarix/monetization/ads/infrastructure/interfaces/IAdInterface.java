/*
 * The common contract for every ad. It covers identity (ad unit, adapter, mediator, type), the
 * load and show state flags with their failure reasons, the lifecycle log message, and the load,
 * show, pause, resume and destroy actions. BannerAd and InterstitialAd build the log message and
 * drive the flags from their lifecycle handlers.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

import android.app.Activity;

import com.nortarix.global_module.EAdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.mediators.AdMob.IAdLoadListener;

/**
 * One ad of any type, from any mediator.
 */
public interface IAdInterface {
    Activity getActivity();

    IAdLoadListener getAdLoadListener();

    String getAdUnitId();

    String getAdapterName();

    AdsModule getAdsModule();

    EAdType getAdType();

    String getLoadFailReason();

    String getLogMessageForLifeCycleEvent(EFullAdLifeCycle lifeCycle);

    String[] getLogTags();

    EMediators getMediator();

    String getShowFailReason();

    boolean isExpired();

    boolean isFakNoFillActive();

    boolean isLoaded();

    boolean isLoading();

    boolean isShowing();

    void setAdLoadListener(IAdLoadListener listener);

    /**
     * BannerAd and InterstitialAd clear this to null when a load fails.
     */
    void setAdapterName(String adapterName);

    void setIsLoaded(boolean isLoaded);

    void setIsLoading(boolean isLoading);

    void setIsShowing(boolean isShowing);

    void setLoadFailReason(String errorMessage);

    void setLoadTime(long loadTime);

    void setShowFailReason(String errorMessage);

    void load();

    void show();

    void onPause();

    void onResume();

    void destroy();
}
