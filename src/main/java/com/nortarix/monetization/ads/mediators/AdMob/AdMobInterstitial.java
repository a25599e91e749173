/*
 * Wraps one AdMob interstitial behind InterstitialInterface. create() builds the InterstitialAd
 * from AdsModule._activity and an ad unit id held in string resources. setListener() then installs
 * an AdListener that sends each lifecycle event to the caller's InterstitialListenerInterface,
 * reports opens and taps to AdsModule.sBridge, and passes the event on to the optional
 * mAdListener. load() asks for an ad only when none is loaded or loading, and show() displays it
 * or falls back to callbackAndDismiss so the caller's flow goes on. create() must run before
 * setListener(), load() and show() take effect, and destroy() only drops the ad object.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdMobMetaDataManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobInterstitial implements InterstitialInterface
{
    private static final String TAG = "Tavi";
    private static final String sMediatorName = "AdMobInterstitial";
    private static final String TAG_2 = "_INTER_";
    /**
     * Set true in onAdOpened and false in onAdClosed; isShowing() reads it and nothing else writes
     * it.
     */
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    protected InterstitialAd interstitialAd;
    /**
     * Kept as a field so show() can call callbackAndDismiss on its failure paths; null until
     * setListener() runs.
     */
    InterstitialListenerInterface listenerInterface = null;
    /**
     * Optional second listener: every callback in setListener() passes its event on after its own
     * handling, checked through hasAdMobAdListener().
     */
    protected AdListener mAdListener;

    public AdMobInterstitial()
    {
        trackingLog("C'tor");
    }

    @Override
    public void create(final int adUnitId)
    {
        // adUnitId is a string resource id, not the unit id itself; it is resolved through the
        // activity's resources. Any earlier ad object is replaced without being destroyed.
        interstitialAd = new InterstitialAd(AdsModule._activity);
        interstitialAd.setAdUnitId(AdsModule._activity.getResources().getString(adUnitId));
    }

    @Override
    public void create()
    {
        trackingLog("Create");
        interstitialAd = new InterstitialAd(AdsModule._activity);
        final String adUnitId = AdsModule._activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
        interstitialAd.setAdUnitId(adUnitId);
    }


    @Override
    public void setListener(InterstitialListenerInterface listener)
    {
        trackingLog("Setting new Listener");
        listenerInterface = listener;

        // The anonymous listener's callbacks use this captured argument, so a non-null listener is
        // required: each callback calls it without a null check.
        final InterstitialListenerInterface listenerInterface = listener;

        // Dereferences interstitialAd, so create() must have run first or this throws
        // NullPointerException.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Cleared before notifying, so isShowing() already reports false inside
                // callbackAndDismiss.
                mIsShowing.set(false);
                super.onAdClosed();
                listenerInterface.msg("AdMob Inter Listener - " + "Closed");
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad closed");
                // The same call that show() makes when it cannot display, so the caller resumes
                // the same way whether the ad closed or never appeared.
                listenerInterface.callbackAndDismiss();
                if (hasAdMobAdListener())
                {
                    mAdListener.onAdClosed();
                }
            }


            @SuppressWarnings("deprecation")
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                // The numeric error code becomes a readable message for both the log and the
                // listener; only the msg text keeps the raw number.
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad failed to load, details: " + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
                listenerInterface.msg("AdMob Inter Listener - " + "Failed : " + errorCode);
                listenerInterface.onAdFailedToLoad(AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode), AdsModule.Mediators.AdMob);
                if (hasAdMobAdListener())
                {
                    mAdListener.onAdFailedToLoad(errorCode);
                }
            }


            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                listenerInterface.msg("AdMob Inter Listener - " + "LeftApp");
                // Leaving the app is reported to the listener as a click, just as onAdClicked
                // reports one.
                listenerInterface.adClicked();

                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad left application");

                if (hasAdMobAdListener())
                {
                    mAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened()
            {
                // Set before the listener is notified, so adOpened handlers see isShowing() as
                // true.
                mIsShowing.set(true);
                super.onAdOpened();
                listenerInterface.msg("AdMob Inter Listener - " + "Opened");
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad opened");
                listenerInterface.adOpened();

                // Tag format "(adapter class) (ad unit id)", the same one that onAdClicked reports
                // and onAdLoaded logs.
                String attr = "(" + interstitialAd.getMediationAdapterClassName() + ") (" + interstitialAd.getAdUnitId() + ")";
                AdsModule.sBridge.reportEventInterstitialShown(attr);
                if (hasAdMobAdListener())
                {
                    mAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                // A load only logs and sends a msg; the listener gets no dedicated loaded
                // callback.
                final String adapterClassName = interstitialAd.getMediationAdapterClassName();
                final String adUnitId = interstitialAd.getAdUnitId();
                final String msgExtra = "(" + adapterClassName + ") (" + adUnitId + ")";
                listenerInterface.msg("AdMob Inter Listener - " + "Loaded : " + msgExtra);
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad loaded" + " , adapter class name is " + adapterClassName + " ad unit id is " + adUnitId);

                if (hasAdMobAdListener())
                {
                    mAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
                listenerInterface.msg("AdMob Inter Listener - " + "Clicked");
                Logger.logmsg(getLogTAg(), sMediatorName + " Interstitial ad clicked");

                listenerInterface.adClicked();
                String attr = "(" + interstitialAd.getMediationAdapterClassName() + ") (" + interstitialAd.getAdUnitId() + ")";
                AdsModule.sBridge.reportEventInterstitialTap(attr);
                if (hasAdMobAdListener())
                {
                    mAdListener.onAdClicked();
                }
            }


            @Override
            public void onAdImpression()
            {
                super.onAdImpression();
                listenerInterface.msg("AdMob Inter Listener - " + "Impression");
                if (hasAdMobAdListener())
                {
                    mAdListener.onAdImpression();
                }
            }
        });
    }

    protected boolean hasAdMobAdListener()
    {
        return null != mAdListener;
    }

    @Override
    public void setAdListener(final AdListener adListener)
    {
        mAdListener = adListener;
    }

    @Override
    public void load()
    {
        try
        {
            trackingLog("Try to load.");
            // A request goes out only when an ad object exists, is not loaded and is not loading,
            // so repeated calls don't stack requests. The else branch logs the null and
            // already-loaded cases; a load in progress is skipped silently.
            if (null != interstitialAd && !interstitialAd.isLoaded() && !interstitialAd.isLoading())
            {
                trackingLog("Loading...");

                // With GDPR_ACTIVE_V3 set, the request carries the npa extras from getAdRequest();
                // otherwise it is a plain request.
                if(AppConfig.GDPR_ACTIVE_V3)
                {
                    interstitialAd.loadAd(getAdRequest());
                }
                else
                {
                    AdRequest request = new AdRequest.Builder()
                    .build();
                    interstitialAd.loadAd(request);
                }
            }
            else
            {
                if (null == interstitialAd)
                    trackingLog("LoadErr - null");
                else if(interstitialAd.isLoaded())
                    trackingLog("LoadErr - AlreadyLoaded");
            }
        }
        catch (OutOfMemoryError | Exception ignored)
        {
            // Load failures are ignored.
        }
    }

    protected AdRequest getAdRequest()
    {
        // A missing preference counts as false, so the extra is "0"; a stored true gives "1". The
        // bundle goes to the AdMob adapter as network extras.
        final boolean npa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String statusAsString = npa ? "1" : "0";
        Bundle extras = new Bundle();
        extras.putString("npa", statusAsString);
        Logger.logmsg("new_gdpr", "AdRequest for interstitial use npa = [%s]", npa);
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }


    @Override
    public boolean isLoaded()
    {
        return (null != interstitialAd && interstitialAd.isLoaded());
    }

    @Override
    public void show()
    {
        // The ad is displayed only when loaded; every other case ends in callbackAndDismiss so the
        // caller is never left waiting.
        if (null != interstitialAd && interstitialAd.isLoaded())
        {
            trackingLog("Show");
            try
            {
                interstitialAd.show();
            }
            catch (ActivityNotFoundException ignored)
            {
                // Calling a callback and dismiss in order to keep the flow.
                if(null != listenerInterface)
                    listenerInterface.callbackAndDismiss();
            }
        }
        else
        {
            // A load still in progress reports as NotLoaded here.
            if (null == interstitialAd)
                trackingLog("Show Error - NULL");
            else if(!interstitialAd.isLoaded())
                trackingLog("Show Error - NotLoaded");

            // Guarded because show() may be called before setListener(), as in the
            // ActivityNotFoundException path above.
            if(null != listenerInterface)
                listenerInterface.callbackAndDismiss();
        }
    }

    @Override
    public void destroy()
    {
        trackingLog("Destroy");
        // Only the reference is dropped: the listener fields and mIsShowing stay,
        // isLoaded()/isLoading() return false, and create() must run again before any further
        // load.
        interstitialAd = null;
    }

    @Override
    public boolean isLoading()
    {
        return(null!= interstitialAd && interstitialAd.isLoading());
    }


    @Override
    public boolean isShowing()
    {
        return mIsShowing.get();
    }

    private void trackingLog(String txt)
    {
        // Logs under the fixed "Tavi" tag, e.g. "_INTER_ : AdMobInter : Show", separate from the
        // Logger tag from getLogTAg().
        Log.i(TAG,TAG_2 + " : AdMobInter : " + txt);
    }

    protected String getLogTAg()
    {
        // Protected so a subclass can change the tag used by the Logger calls in the ad callbacks.
        return "AdMobAds";
    }
}
