/*
 * Base class that keeps the state every ad shares: weak references to the activity, module and ad
 * unit id, each fetched again when cleared. It also holds the loading, loaded and showing flags,
 * load and show failure reasons that read "UnKnown" until set, and the load timestamp that
 * isExpired measures against a remotely configured number of minutes. Subclasses report failed and
 * successful loads through the two reload helpers. These schedule or cancel a delayed retry that
 * calls load through a looper-bound handler.
 */
package com.nortarix.monetization.ads.infrastructure.rootclasses;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.interfaces.IAdInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.ICallBacksToCpp;
import com.nortarix.monetization.ads.mediators.AdMob.IAdLoadListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Ad implements IAdInterface {
    /**
     * Returned by getLogTags whenever logging is off, so no new array is built on each call.
     */
    private final String m_DefaultLOgs[] = {"Unknown"};
    /**
     * Subclasses hold this monitor while applying life-cycle events, so one event's flag changes
     * and callbacks finish before another's begin.
     */
    protected final Object LOCK_LIFE_CYCLE = new Object();
    /**
     * Atomic so the loading flag can be read and set across threads without taking the lock.
     */
    protected final AtomicBoolean mIsLoading = new AtomicBoolean(false);
    protected String[] mLogTags;
    protected boolean mIsLoaded;
    /**
     * Held weakly; getAdUnitId looks it up again from AdsUnitProvider whenever it is null or
     * cleared.
     */
    protected WeakReference<String> mAdUnitId;
    private String mAdapterName;
    private WeakReference<Activity> mActivity;
    private WeakReference<AdsModule> mAdsModule;
    private IAdLoadListener mAdsLoadListener;
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until setLoadTime is called, so
     * before any load isExpired compares against the whole epoch time.
     */
    private long mLastLoadTimeStamp;
    private boolean mIsShowing;
    private ReloadHandler mReloadHandler;
    private String mShowFailReason, mLoadFailReason;
    /**
     * Counts failed loads since the last success: incremented on each failure and reset to zero on
     * a successful load.
     */
    private int mFailedAttempts;

    protected Ad(Activity activity, AdsModule module) {
        mActivity = new WeakReference<>(activity);
        mAdsModule = new WeakReference<>(module);
    }

    @Override
    public Activity getActivity() {
        // When the weakly held activity has been collected, the bridge's current activity is
        // wrapped instead and reused by later calls.
        if (mActivity.get() == null) {
            mActivity = new WeakReference<>(AdsModule.sBridge.getActivity());
        }

        return mActivity.get();
    }

    @Override
    public IAdLoadListener getAdLoadListener() {
        return mAdsLoadListener;
    }

    @Override
    public String getAdUnitId() {
        // if mAdUnitId is null, then call to getAdUnit... and set to mAdUnitId and return it
        if (mAdUnitId == null || mAdUnitId.get() == null) {
            // The mediator code is MEDIATOR_ADMOB for ADMOB, MEDIATOR_MOPUB for MOPUB and -1
            // otherwise; the ad type is mapped by enum name, so valueOf throws
            // IllegalArgumentException if AdType has no constant of that name.
            mAdUnitId = new WeakReference<>(AdsUnitProvider.getAdUnit(getActivity(), AdType.valueOf(getAdType().name()),
                    getMediator() == EMediators.ADMOB ? AdsUnitProvider.MEDIATOR_ADMOB : getMediator() == EMediators.MOPUB ? AdsUnitProvider.MEDIATOR_MOPUB : -1));
        }

        return mAdUnitId.get();
    }

    @Override
    public String getAdapterName() {
        // Null or empty names read as "UnKnown", which includes the state before setAdapterName
        // has stored anything.
        if (TextUtils.isEmpty(mAdapterName)) {
            return "UnKnown";
        } else {
            return mAdapterName;
        }
    }

    @Override
    public AdsModule getAdsModule() {
        if (mAdsModule.get() == null) {
            mAdsModule = new WeakReference<>(AdsModule.getInstance());
        }

        return mAdsModule.get();
    }

    protected ICallBacksToCpp getICallBacksToCpp() {
        return getAdsModule();
    }

    @Override
    public String getLoadFailReason() {
        if (TextUtils.isEmpty(mLoadFailReason)) {
            return "UnKnown";
        } else {
            return mLoadFailReason;
        }
    }

    @Override
    public String[] getLogTags() {
        if (!Logger.isLoggingEnabled()) {
            return m_DefaultLOgs;
        }

        // A null or empty tag array is replaced by a fresh single-entry array.
        return mLogTags == null || mLogTags.length == 0 ? new String[] {"Unknown"} : mLogTags;
    }

    @Override
    public String getShowFailReason() {
        if (TextUtils.isEmpty(mShowFailReason)) {
            return "UnKnown";
        } else {
            return mShowFailReason;
        }
    }

    /**
     * Schedules one load retry after AdsModule.DELAY_MILLIS_ON_LOAD_FAIL; any retry still pending
     * is removed first, so repeated failures leave at most one reload queued.
     */
    protected void handleReloadActionOnFailedLoad() {
        mFailedAttempts++;

        if (mReloadHandler == null) {
            // Bound to the calling thread's looper, so retries run on the thread that reported the
            // first failure.
            mReloadHandler = new ReloadHandler(Looper.myLooper(), this);
        } else {
            mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
        }

        // reload after 10 seconds
        mReloadHandler.sendEmptyMessageDelayed(ReloadHandler.MESSAGE_RELOAD, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
    }

    /**
     * Drops any queued retry. Clearing the handler means the next failure builds a new one on that
     * caller's looper.
     */
    protected void handleReloadActionOnLoad() {
        mFailedAttempts = 0;
        if (mReloadHandler != null) {
            mReloadHandler.removeMessages(ReloadHandler.MESSAGE_RELOAD);
        }

        mReloadHandler = null;
    }

    @Override
    public boolean isExpired() {
        // With a window of 30 minutes, a load 31 minutes ago gives 1,860,000 ms, above 1,800,000
        // ms, so the ad is expired; exactly 30 minutes is not, because the check is strictly
        // greater.
        int mMinExpiredTime = RemoteConfigManger.getInstance().getExpirationTimeForInterstitialsMinutes();

        // expiration time is in minutes, so convert to milliseconds
        long mDiff = System.currentTimeMillis() - mLastLoadTimeStamp;
        return mDiff > TimeUnit.MINUTES.toMillis(mMinExpiredTime);
    }

    @Override
    public boolean isFakNoFillActive() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading.get();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void setAdLoadListener(IAdLoadListener listener) {
        mAdsLoadListener = listener;
    }

    @Override
    public void setAdapterName(String adapterName) {
        // Keeps the text after the last dot and removes "Adapter": "a.b.FooAdapter" splits into
        // three parts, the last is "FooAdapter", and "Foo" is stored.
        if (!TextUtils.isEmpty(adapterName)) {
            // com.google.ads.mediation.mopub.MoPubAdapter
            String[] mTemp = adapterName.split("\\.");
            // incase adapterName is empty again
            if (mTemp.length > 0) {
                // Split drops trailing empty parts, so "a." gives just "a"; a name made only of
                // dots gives an empty array and the old name is kept.
                adapterName = mTemp[mTemp.length - 1];

                if (!TextUtils.isEmpty(adapterName)) {
                    // MoPubAdapter -> MoPub
                    mAdapterName = adapterName.replace("Adapter", "");
                }
            }
        } else {
            // Null or empty input stores "NA", which getAdapterName then reports instead of
            // "UnKnown".
            mAdapterName = "NA";
        }
    }

    @Override
    public void setIsLoaded(boolean isLoaded) {
        mIsLoaded = isLoaded;
    }

    @Override
    public void setIsLoading(boolean isLoading) {
        mIsLoading.set(isLoading);
    }

    @Override
    public void setIsShowing(boolean isShowing) {
        mIsShowing = isShowing;
    }

    @Override
    public void setLoadFailReason(String errorMessage) {
        // Empty messages are ignored, so an earlier reason is kept.
        if (!TextUtils.isEmpty(errorMessage)) {
            mLoadFailReason = errorMessage;
        }
    }

    @Override
    public void setLoadTime(long loadTime) {
        mLastLoadTimeStamp = loadTime;
    }

    @Override
    public void setShowFailReason(String errorMessage) {
        // As with load failures, an empty message keeps the earlier reason.
        if (!TextUtils.isEmpty(errorMessage)) {
            mShowFailReason = errorMessage;
        }
    }

    /**
     * Calls load on the ad when a MESSAGE_RELOAD message arrives; the ad is held weakly, so a
     * pending retry does nothing once the ad has been collected.
     */
    public static class ReloadHandler extends Handler {
        public static final int MESSAGE_RELOAD = 1;
        private final WeakReference<IAdInterface> mAd;

        public ReloadHandler(@NonNull Looper looper, IAdInterface ad) {
            super(looper);
            mAd = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any other message code is ignored.
            if (msg.what == MESSAGE_RELOAD) {
                IAdInterface ad = mAd.get();
                if (ad != null) {
                    // reload
                    ad.load();
                }
            }
        }
    }
}
