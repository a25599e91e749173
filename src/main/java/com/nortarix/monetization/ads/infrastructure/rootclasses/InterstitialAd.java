/*
 * Interstitial base class. show marks the ad as showing and logs its placement flags, and
 * handleAdLifeCycle maps each event onto the loaded and showing flags, the AdsModule open hook and
 * the game's dismiss callback. A failed show, a dismissal and a general error each tell the game
 * the interstitial is gone, and only a dismissal starts loading the next ad.
 */
package com.nortarix.monetization.ads.infrastructure.rootclasses;

import android.app.Activity;
import android.text.TextUtils;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

import java.util.Locale;

public abstract class InterstitialAd extends Ad implements IInterstitialInterface {
    /**
     * Placement flags set before show and used only in its log line.
     */
    private boolean mIsOnExit;
    private boolean mIsOnStart;
    private boolean mIsStatic;

    protected InterstitialAd(Activity activity, AdsModule module) {
        super(activity, module);
    }

    @Override
    public void setIsOnExit(boolean isOnExit) {
        mIsOnExit = isOnExit;
    }

    @Override
    public void setIsOnStart(boolean isOnStart) {
        mIsOnStart = isOnStart;
    }

    @Override
    public void setIsStatic(boolean isStatic) {
        mIsStatic = isStatic;
    }

    /**
     * The mediator has been asked to show the ad: it counts as showing until it is dismissed or
     * fails to show.
     */
    @Override
    public void show() {
        // Set before any lifecycle callback arrives, so code that checks isShowing, such as
        // InterstitialPreLayer, sees the ad as up from the moment of the request.
        setIsShowing(true);
        Logger.logmsg(getLogTags(), "[%s] Showing interstitial. exit [%b], start [%b], static [%b]",
                getMediator().name(), mIsOnExit, mIsOnStart, mIsStatic);
    }

    @Override
    public String getLogMessageForLifeCycleEvent(EFullAdLifeCycle lifeCycle) {
        if (!Logger.isLoggingEnabled()) {
            return "";
        }

        String format = "[%s] Interstitial with ad unit id [%s] event [%s]. adapter is [%s]";
        // Each failure adds its own reason, the load reason for LOADED_FAIL and the show reason
        // for SHOW_FAIL; other events get none.
        if (EFullAdLifeCycle.LOADED_FAIL == lifeCycle) {
            format += ". Reason is [" + getLoadFailReason() + "]";
        } else if (EFullAdLifeCycle.SHOW_FAIL == lifeCycle) {
            format += ". Reason is [" + getShowFailReason() + "]";
        }
        return String.format(Locale.getDefault(), format, getMediator().name(), getAdUnitId(), lifeCycle.name(), getAdapterName());
    }

    protected void handleAdLifeCycle(EFullAdLifeCycle lifeCycle) {
        // Events without error text go through the two-argument form with null, and GENERAL_ERROR
        // then skips the extra log line.
        handleAdLifeCycle(lifeCycle, null);
    }

    protected void handleAdLifeCycle(EFullAdLifeCycle lifeCycle, String errorString) {
        synchronized (LOCK_LIFE_CYCLE) {
            Logger.logmsg(getLogTags(), getLogMessageForLifeCycleEvent(lifeCycle));

            switch (lifeCycle) {
                case LOADED_SUCCESS:
                    setIsLoading(false);
                    setLoadTime(System.currentTimeMillis());
                    setIsLoaded(true);
                    handleReloadActionOnLoad();
                    break;

                case LOADED_FAIL:
                    setIsLoading(false);
                    this.setAdapterName(null);
                    setIsLoaded(false);
                    handleReloadActionOnFailedLoad();
                    break;

                case SHOW_SUCCESS:
                    // Clearing loaded here means isLoaded stays false until a new load succeeds.
                    setIsLoaded(false);
                    setIsShowing(true);
                    getAdsModule().onInterstitialOpened();
                    break;

                case SHOW_FAIL:
                    setIsShowing(false);
                    // A failed show does not reload, and the loaded flag is left as it was.
                    getICallBacksToCpp().callBackDismissInterstitialAd();
                    break;

                case DISMISSED:
                    setIsShowing(false);
                    getICallBacksToCpp().callBackDismissInterstitialAd();
                    // ad is dismissed, then load the next one
                    this.load();
                    break;

                case GENERAL_ERROR:
                    // TextUtils.isEmpty treats null and "" alike, so the extra line is logged only
                    // for real text; the game is told of the dismissal either way.
                    if (!TextUtils.isEmpty(errorString)) {
                        Logger.logmsg(getLogTags(), errorString);
                    }

                    getICallBacksToCpp().callBackDismissInterstitialAd();
                    break;
            }
        }
    }
}
