/*
 * Adds rewarded-video life-cycle handling to Ad. Each event is logged, then the flags, the
 * module's skipped state, reload scheduling and the callbacks from getICallBacksToCpp are updated
 * while LOCK_LIFE_CYCLE is held. A successful load marks the video available, and a failed load
 * marks it unavailable and queues a retry. A dismissal ends the video and starts the next load.
 * The skipped flag is set true when a video shows and only REWARDED clears it, so a video that
 * ends without a reward leaves it true.
 */
package com.nortarix.monetization.ads.infrastructure.rootclasses;

import android.app.Activity;
import android.text.TextUtils;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;

import java.util.Locale;

public abstract class RewardedVideoAd extends Ad implements IRewardedVideoInterface {
    protected RewardedVideoAd(Activity activity, AdsModule module) {
        super(activity, module);
    }

    @Override
    public String getLogMessageForLifeCycleEvent(EFullAdLifeCycle lifeCycle) {
        // Returning early when logging is off also skips getAdUnitId, which could otherwise start
        // a lookup.
        if (!Logger.isLoggingEnabled()) {
            return "";
        }

        String mMediator = this.getMediator().name();
        String format;

        switch (lifeCycle) {
            case LOADED_SUCCESS:
                format = "[%s] Rewarded video with ad unit id [%s] was loaded successfully. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            case LOADED_FAIL:
                format = "[%s] Rewarded video with ad unit id [%s] failed to load. adapter is [%s]. Reason is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName(), getLoadFailReason());
            case SHOW_SUCCESS:
                format = "[%s] Rewarded video with ad unit id [%s] showed. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            case SHOW_FAIL:
                format = "[%s] Rewarded video with ad unit id [%s] failed to show. adapter is [%s]. reason is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName(), this.getShowFailReason());
            case DISMISSED:
                format = "[%s] Rewarded video with ad unit id [%s] dismissed. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            case REWARDED:
                format = "[%s] Rewarded video with ad unit id [%s] rewarded. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            case CLICKED:
                format = "[%s] Rewarded video with ad unit id [%s] clicked. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            case IMPRESSION:
                format = "[%s] Rewarded video with ad unit id [%s] recorded impression. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
            // Events with no case here, such as GENERAL_ERROR, get the unknown-event text.
            default:
                format = "[%s] Rewarded video with ad unit id [%s] triggered unknown event. adapter is [%s]";
                return String.format(Locale.getDefault(), format, mMediator, getAdUnitId(), this.getAdapterName());
        }
    }

    /**
     * Passes null error text, which only the GENERAL_ERROR case reads.
     */
    protected void handleAdLifeCycle(EFullAdLifeCycle lifeCycle) {
        handleAdLifeCycle(lifeCycle, null);
    }

    protected void handleAdLifeCycle(EFullAdLifeCycle lifeCycle, String errorString) {
        synchronized (LOCK_LIFE_CYCLE) {
            // The message is built before any state changes below, so a LOADED_FAIL message still
            // names the adapter that failed.
            Logger.logmsg(getLogTags(), getLogMessageForLifeCycleEvent(lifeCycle));

            // Events without a case, such as CLICKED and IMPRESSION, are only logged.
            switch (lifeCycle) {
                case LOADED_SUCCESS:
                    setIsLoading(false);
                    // isExpired measures from this timestamp.
                    setLoadTime(System.currentTimeMillis());
                    setIsLoaded(true);

                    getICallBacksToCpp().callBackVideoAvailableChanged(this, true);
                    handleReloadActionOnLoad();
                    break;

                case LOADED_FAIL:
                    setIsLoading(false);
                    // Null stores "NA", so later messages no longer name the failed adapter.
                    this.setAdapterName(null);
                    setIsLoaded(false);

                    // false to the video available changed
                    getICallBacksToCpp().callBackVideoAvailableChanged(this, false);
                    // Runs after the unavailable callback and queues one retry after the module's
                    // failure delay.
                    handleReloadActionOnFailedLoad();
                    break;

                case SHOW_SUCCESS:
                    // A shown video is used up, so it stops counting as loaded and availability
                    // drops to false.
                    setIsLoaded(false);
                    setIsShowing(true);
                    AdsModule.setVideoSkipped(true);

                    // false to the video available changed
                    getICallBacksToCpp().callBackVideoAvailableChanged(this, false);
                    break;

                case SHOW_FAIL:
                    setIsShowing(false);
                    AdsModule.setVideoSkipped(true);
                    // A failed show leaves isLoaded as it was and reports the video as ended and
                    // skipped.
                    getICallBacksToCpp().callBackVideoEnded();
                    break;

                case DISMISSED:
                    setIsShowing(false);
                    getICallBacksToCpp().callBackVideoEnded();
                    // ad is dismissed, then load the next one
                    this.load();
                    break;

                case REWARDED:
                    AdsModule.setVideoSkipped(false);
                    break;

                case GENERAL_ERROR:
                    // Extra error text is logged only when non-empty; the video is then treated as
                    // skipped and ended.
                    if (!TextUtils.isEmpty(errorString)) {
                        Logger.logmsg(getLogTags(), errorString);
                    }

                    AdsModule.setVideoSkipped(true);
                    getICallBacksToCpp().callBackVideoEnded();
                    break;
            }
        }
    }
}
