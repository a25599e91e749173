/*
 * Banner base class whose handleAdLifeCycle turns each lifecycle event into state. Load results
 * set the loading, loaded and load-time flags and call the reload hooks, while show and dismiss
 * set the showing flag. mShouldShowFromCpp, set by the game through setShouldShowFromCpp, decides
 * whether a freshly loaded banner is removed at once.
 */
package com.nortarix.monetization.ads.infrastructure.rootclasses;

import android.app.Activity;
import android.widget.PopupWindow;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;

import java.util.Locale;

/**
 * A banner shown in a popup window over the game; it shows only while the game wants it.
 */
public abstract class BannerAd extends Ad implements IBannerInterface {
    protected PopupWindow mPopupWindow;
    /**
     * volatile so that a write made on one thread is seen by the lifecycle handler running on
     * another.
     */
    private volatile boolean mShouldShowFromCpp;

    protected BannerAd(Activity activity, AdsModule module) {
        super(activity, module);
    }

    public PopupWindow getPopUpWindow() {
        return mPopupWindow;
    }

    @Override
    public void setShouldShowFromCpp(boolean shouldShow) {
        mShouldShowFromCpp = shouldShow;
    }

    @Override
    public String getLogMessageForLifeCycleEvent(EFullAdLifeCycle lifeCycle) {
        if (!Logger.isLoggingEnabled()) {
            return "";
        }

        // Example: mediator ADMOB, unit u1, event LOADED_FAIL and adapter a give "[ADMOB] Banner
        // with ad unit id [u1] event [LOADED_FAIL]. adapter is [a]. Reason is [...]"; the reason
        // is appended before formatting.
        String format = "[%s] Banner with ad unit id [%s] event [%s]. adapter is [%s]";
        if (EFullAdLifeCycle.LOADED_FAIL == lifeCycle) {
            format += ". Reason is [" + getLoadFailReason() + "]";
        }
        return String.format(Locale.getDefault(), format, getMediator().name(), getAdUnitId(), lifeCycle.name(), getAdapterName());
    }

    protected void handleAdLifeCycle(EFullAdLifeCycle lifeCycle) {
        synchronized (LOCK_LIFE_CYCLE) {
            // The message is built before the switch, so a LOADED_FAIL log still names the adapter
            // that the case then clears.
            Logger.logmsg(getLogTags(), getLogMessageForLifeCycleEvent(lifeCycle));

            // Events with no case here, such as SHOW_FAIL or CLICKED, are only logged.
            switch (lifeCycle) {
                case LOADED_SUCCESS:
                    setIsLoading(false);
                    setLoadTime(System.currentTimeMillis());
                    setIsLoaded(true);
                    handleReloadActionOnLoad();
                    // The game removed the banner while it was loading: it stays hidden.
                    if (!mShouldShowFromCpp) {
                        remove(getActivity());
                    }
                    break;

                case LOADED_FAIL:
                    setIsLoading(false);
                    this.setAdapterName(null);
                    setIsLoaded(false);
                    handleReloadActionOnFailedLoad();
                    break;

                case SHOW_SUCCESS:
                    setIsShowing(true);
                    break;

                case DISMISSED:
                    setIsShowing(false);
                    break;
            }
        }
    }
}
