/*
 * Bridges the native game layer and the ad SDKs. Native code calls the static entry points, which
 * route to the single instance in sInstance and to its interstitial, rewarded-video and banner
 * objects built by AdFactory; results go back by queuing native calls through sBridge. The
 * constructor has to run before anything else, because it sets sInstance and sBridge, which nearly
 * every other method reads; initializeAds then creates the ads once and loads them. Consent
 * handling asks the Google consent SDK whether the user is in the EEA, stores the answer in shared
 * preferences and forwards it to native code once sIsCocosLoaded is true. Activity lifecycle
 * events fan out to every ad through a weakly held set and to IronSource on the UI thread.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.ELifeCycle;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.interfaces.IAdInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.ICallBacksToCpp;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * This file is used to be a layer between Cpp and Java
 * Implementation is inside this class Or in Adfactory
 * */
public class AdsModule implements ICallBacksToCpp {


    /**
     * Shared-preferences key for the non-personalized-ads flag. setUseNonPersonalizedAdsOnInstance
     * writes it; both personalized-ads getters and the consent listener read it.
     */
    public final static String KEY_NON_PERSONOLIZED_ADS = "npa";
    /**
     * Preference key stored as true when non-personalized ads are chosen and removed again when
     * personalized ads are chosen.
     */
    public final static String KEY_TAG_FOR_CHILDREN = "tag_children";
    /**
     * Preference key holding the EEA answer. Whether this key is present decides if the consent
     * listener calls setLocationToEEA once native code is loaded.
     */
    public final static String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    /**
     * When true, createAds stops after the rewarded video, loadAllAds loads only the rewarded
     * video, the banner height is reported as 0, showAdPopup does nothing and
     * canShowAnyInterstitialAd refuses.
     */
    public static boolean sIsPremium = false;
    /**
     * createAds flips this with compareAndSet, so the ad objects are built at most once even if
     * initializeAds runs again.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    /**
     * Set on each pause. It stays 0 until the first pause, and showInactiveInter treats 0 as never
     * paused.
     */
    private long mTimeThatGoOnPause;


    public final static long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000L;
    public final static long DELAY_MILLIS_ON_LOAD_FAIL = 10000L;
    /**
     * onActivityResult accepts this request code and the next one as the end of a full-screen
     * activity, and reports the interstitial as finished to native code.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";


    /**
     * Static interstitial, created only when remote config enables it.
     * handleShowInterstitialStatic shows it directly, without the progress dialog.
     */
    private IInterstitialInterface mInterStatic;
    /**
     * Main interstitial. createInterstitial assigns it on the UI thread, so it can still be null
     * just after createAds returns.
     */
    private IInterstitialInterface mSelectedInterstitial;
    /**
     * The single rewarded-video object. Availability checks, loading and showing all go through
     * it.
     */
    private IRewardedVideoInterface mSelectedRV;
    /**
     * Included in the lifecycle set; while it is null it contributes only a null entry there.
     */
    private IInterstitialInterface mRewardedInterstitial;
    /**
     * Cached set of all ad objects. Each ad-field assignment sets this to null so that
     * getAdsObjectsSet rebuilds the set from the current fields.
     */
    private WeakReference<Set<IAdInterface>> mAds;
    /**
     * Supplies the activity, the content view, the shared preferences and the queue used to call
     * native methods.
     */
    public static BridgeInterfaceHeader sBridge;
    /**
     * True when the consent answer arrived after native code was loaded; false when it arrived
     * earlier and was only stored in preferences.
     */
    private boolean mIsLocationSaved;
    /**
     * Holds the most recently constructed instance, which all static entry points use.
     */
    private static AdsModule sInstance;
    /**
     * Gates forwarding to native code: video availability and the EEA answer are sent only once
     * this is true.
     */
    public static boolean sIsCocosLoaded;
    /**
     * Remembers that a rewarded video became available before native code was ready, so it can be
     * read later through getIsShouldCallVideoAvailable.
     */
    public static boolean sShouldCallVideoAvailable;
    /**
     * Soft reference to the consent SDK object, so get() can return null after a collection.
     * setUseNonPersonalizedAdsOnInstance and consentRequestByGoogle check the result for null.
     */
    private static SoftReference<ConsentInformation> consentInformation;
    /**
     * The last in-EEA-or-unknown answer received from the consent SDK.
     */
    private boolean isRequestLocationInEAAOrUnknown;
    /**
     * Placement of the current rewarded video. It is sent back to native code with the
     * video-finished callback.
     */
    private static String mVideoZone;
    /**
     * The three mediator fields default to IRONSOURCE, and SetMediatorPriority sets them to
     * IRONSOURCE again. startInitialization chooses its setup steps from these fields.
     */
    public static EMediators mBannerMediator = EMediators.IRONSOURCE;
    public static EMediators mInterstitialMediator = EMediators.IRONSOURCE;
    public static EMediators mRvMediator = EMediators.IRONSOURCE;
    /**
     * Starts as true, so the video-finished callback reports a skip unless setVideoSkipped(false)
     * runs first.
     */
    private static boolean mIsVideoSkipped = true;
    private boolean mPopUpIsShowing;
    /**
     * Created on first use by getPreInterstitialPreLayer.
     */
    private InterstitialPreLayer mPreInterstitialLayer;
    private IBannerInterface mSelectedBanner;

    /**
     * Updated only by the static connect and disconnect callbacks. It reads false until the first
     * onNetWorkConnected call.
     */
    private static boolean mHasInternetConnection;

    /**
     * Interstitial shown on exit. setIsOnExit marks it after creation.
     */
    private IInterstitialInterface mInterExit;





    /**
     * sInstance and sBridge are set first, because getActivity reads sBridge. The remote-config
     * defaults then take the priority of each mediator; with the IRONSOURCE defaults that value is
     * 2.
     */
    public AdsModule(BridgeInterfaceHeader bridge) {
        sInstance = this;
        sBridge = bridge;
        // Runs before setMediatorPriority, so it sees the field defaults rather than any later
        // assignment.
        startInitialization(getActivity());
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY = getDefaultMediatorPraiorityAsInt(mBannerMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY = getDefaultMediatorPraiorityAsInt(mInterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY = getDefaultMediatorPraiorityAsInt(mRvMediator);
        // Has to come before handleRequestLocationInEuropeanEconomicAreaOrUnknown, because the
        // consent request reads this reference.
        consentInformation = new SoftReference<>(ConsentInformation.getInstance(getActivity()));
        handleRequestLocationInEuropeanEconomicAreaOrUnknown();
        MonetizationStatsManager.getsInstance().sendFireBaseReport(getActivity());
    }






    /**
     * Shows the static interstitial if it is loaded. Otherwise it records a failed show and still
     * sends the dismiss callback, so native code always gets a finished call.
     */
    private void handleShowInterstitialStatic() {
        if (mInterStatic != null && mInterStatic.isLoaded()) {
            mInterStatic.show();
        } else {
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }


    private static boolean getNetWorkStateBoolean() {
        return mHasInternetConnection;
    }

    private static void setNetWorkStateBoolean(boolean mHasInternetConnection) {
        AdsModule.mHasInternetConnection = mHasInternetConnection;
    }

    /**
     * Called from outside to record connectivity, which hasInternet returns later.
     */
    public static void onNetWorkConnected() {
        setNetWorkStateBoolean(true);
    }

    public static void onNetWorkDisconnected() {
        setNetWorkStateBoolean(false);
    }



    /**
     * Registers the device as an AdMob test device, then opens the mediation test suite. The id is
     * the uppercase MD5 hex of ANDROID_ID, built by both hash helpers, and each non-empty result
     * is added to the list.
     */
    public static void startAdmobMediationTestMenu() {
        String deviceId = Settings.Secure.getString(sInstance.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        String hashedDeviceId = md5(deviceId).toUpperCase();
        // MD5 returns null on failure, so its result is checked before toUpperCase. MD5 is called
        // a second time to take the value.
        String secondHashedDeviceId = TextUtils.isEmpty(MD5(deviceId)) ? null : MD5(deviceId).toUpperCase();

        List<String> testDeviceIds = new ArrayList<>(2);
        if (!TextUtils.isEmpty(hashedDeviceId)) {
            testDeviceIds.add(hashedDeviceId);
        }

        if (!TextUtils.isEmpty(secondHashedDeviceId)) {
            testDeviceIds.add(secondHashedDeviceId);
        }

        // The request configuration changes only when at least one id was produced; otherwise the
        // current one is left in place.
        if (!testDeviceIds.isEmpty()) {
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build());
        }

        MediationTestSuite.launch(getInstance().getActivity());
    }







    /**
     * Shows the main interstitial, with the optional progress dialog, when the gate passes and the
     * ad is loaded. Every other path ends in callBackDismissInterstitialAd, so native code is
     * never left waiting.
     */
    private void handleShowInterstitialMain() {
        if (!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
            return;
        }

        if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Main interstitial is loaded");
            Logger.logmsg("AdMobAds", "AdsModule calling interstitial to show itself");
            showProgressDialogAndInterstitial(false, false);
        } else {
            Logger.logmsg("nortarix_interstitial_waterfall", "None of the 3 types of interstitials is loaded");
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }

    /**
     * When any mediator is IRONSOURCE, the IronSource integration is validated. When any mediator
     * is ADMOB, the four reskinner hooks run. With the IRONSOURCE defaults only the validation
     * runs.
     */
    public void startInitialization(Activity context) {
        if (EMediators.IRONSOURCE == mInterstitialMediator ||
                EMediators.IRONSOURCE == mRvMediator ||
                EMediators.IRONSOURCE == mBannerMediator) {
            // Validate your integration
            IntegrationHelper.validateIntegration(context);
        }
        if (EMediators.ADMOB == mInterstitialMediator ||
                EMediators.ADMOB == mRvMediator ||
                EMediators.ADMOB == mBannerMediator) {
            Reskinner_Flurry();
            Reskinner_AOL();
            Reskinner_MoPub();
            Reskinner_Smaato();
        }
    }



    /**
     * Hex-encodes the MD5 of the string's default-charset bytes, two lowercase digits per byte, so
     * the result is 32 characters long. It returns an empty string if MD5 is unavailable.
     */
    public static String md5(String st) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(st.getBytes());
            byte[] digest = messageDigest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // The 0xFF mask stops sign extension. Byte -16 would otherwise become "fffffff0";
                // masked it is 240, giving "f0". Byte 10 gives "a", which the loop pads to "0a".
                StringBuilder hex = new StringBuilder(Integer.toHexString(0xFF & aDigest));
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same encoding as md5, but it returns null instead of an empty string when MD5 is
     * unavailable. getTestDeviceId depends on it.
     */
    private static String MD5(String s) {
        final byte[] defaultBytes = s.getBytes();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so byte 5 is written "05" and every byte takes two
                // characters.
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            return null;
        }
    }


    //------------INTERSTITIAL----------------------------------------------------------

    public static void callBackInterstitialAdFinished() {
        // Each interstitial outcome (shown and closed, refused, not loaded, or an activity result)
        // ends up here to release native code.
        Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_STATIC, Logger.INTER_EXIT, "nortarix_clock_work_inter"}, "Calling back to C++ interstitial ad finished");
        // Names the native method by string, with null signature and arguments because it takes no
        // parameters.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackAdFinished", null, null);
    }

    //------------VIDEO----------------------------------------------------------


    private void loadRv() {
        // Does nothing until createRewardedVideo has set mSelectedRV.
        if (mSelectedRV != null) {
            mSelectedRV.load();
        }
    }

    /**
     * Native code may call this off the UI thread, so the main interstitial request is posted to
     * the UI thread.
     */
    public static void moreGamesClicked() {
        AdsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsModule.getInstance().cppCalledMoreGamesInter();
            }
        });
    }

    /**
     * Only records a failed rewarded-video show; no callback is sent to native code.
     */
    public static void notifyCanNotShowVideo() {
        MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.RewardedVideo);
    }

    /**
     * Premium users get no banner; otherwise the call shows the banner.
     */
    public static void showAdPopup() {
        if (sIsPremium){
            return;
        }
        AdsModule.getInstance().showBanner();
    }


    /**
     * The zone is stored first, because the finished callback reads it. If a video is loaded,
     * cross-promotion is notified and the video is shown. Otherwise the video is marked skipped
     * and a finished callback goes out at once, so native code still gets an answer.
     */
    public static void showVideo(String zone) {
        setVideoZone(zone);
        try {
            boolean result = false;
            if (getInstance().hasAvaialbleRewardedVideo()) {
                CrossPromotion.nativeOpened();
                result = true;
                // Checks loading again just before show(). If this check fails, no finished
                // callback is sent from here.
                if (getInstance().mSelectedRV.isLoaded()) {
                    getInstance().mSelectedRV.show();
                }
            }
            if (!result) {
                setVideoSkipped(true);
                callBackVideoFinishedInternal();
                MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.RewardedVideo);
            }
        } catch (Exception e) {
            Logger.logmsg("Rewarded_Videos", "Exception raised while trying to show rv");
            setVideoSkipped(true);
            callBackVideoFinishedInternal();
        }
    }

    /**
     * Returns the flag last set by the connect or disconnect callbacks, not a live network check.
     */
    public static boolean hasInternet() {
        return getNetWorkStateBoolean();
    }

    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        consentRequestByGoogle();
    }


    /**
     * Reads the zone and the skip flag when it queues the call, so later changes to either do not
     * affect a call already queued.
     */
    private static void callBackVideoFinishedInternal() {
        Logger.logmsg(
                new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO", "rewarded_interstitial"},
                "Calling back to C++ video finished. Placement is [%s]. is skipped is [%b]",
                getVideoZone(), getVideoSkipped());

        // The Class array has to match the native callBackVideoFinished(String, boolean) signature
        // for the queued call to resolve.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoFinished", new Class[]{String.class, boolean.class}, new Object[]{getVideoZone(), getVideoSkipped()});
    }


    public static void callBackVideoAvailableInternal(boolean isAvailable) {
        String message = "Calling back to C++ video available is [%b]. Placement is [%s]. is skipped is [%b]";
        Logger.logmsg(new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO"}, message,
                isAvailable, getVideoZone(), getVideoSkipped());
        // Forwards only the boolean; the zone and the skip flag appear only in the log.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoAvailable", new Class[]{boolean.class}, new Object[]{isAvailable});
    }

    private static boolean getVideoSkipped() {
        return mIsVideoSkipped;
    }


    //------------CPP CALL BACK VIDEO TO CPP----------------------------------------------------------

    @Override
    public void callBackVideoEnded() {
        // Hops to the UI thread before queuing the finished callback, whatever thread the ad SDK
        // used.
        getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBackVideoFinishedInternal();
            }
        });
    }

    @Override
    public void callBackDismissInterstitialAd() {
        try {
            if (getActivityContentView() != null) {
                getActivityContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBackInterstitialAdFinished();
                    }
                }, 200);
            } else {
                callBackInterstitialAdFinished();
            }
        } catch (Exception e) {
            callBackInterstitialAdFinished();
        }
    }


    /**
     * Native implementations. The queued calls name these methods by string, so the names and
     * parameter types must match.
     */
    public static native void callBackAdFinished();

    public static native void callBackVideoAvailable(boolean isLoaded);

    public static native void callBackVideoFinished(String zone, boolean skipped);

    /**
     * Called directly by setLocationToEEA, not through the bridge queue.
     */
    public static native void setUserInEea(boolean isInEEA);




    /**
     * Every branch sets the mediator to IRONSOURCE. The logged priority is the literal 2, which is
     * the value getDefaultMediatorPraiorityAsInt gives for IRONSOURCE.
     */
    private void SetMediatorPriority(EAdType adtype) {
        Logger.logmsg("mediator_priority", "Setting mediator priority for ad of type [%s]", adtype.name());

        Logger.logmsg("mediator_priority", "Priority received from firebase for ad of type [%s] is [%d]", adtype.name(), 2);
        if (EAdType.BANNER == adtype) {
            mBannerMediator = EMediators.IRONSOURCE;
            Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", mBannerMediator.name());
        } else if (EAdType.INTERSTITIAL == adtype) {
            mInterstitialMediator = EMediators.IRONSOURCE;
            Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
        } else if (EAdType.VIDEO == adtype) {
            mRvMediator = EMediators.IRONSOURCE;
            Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator.name());
        }
    }


    /**
     * Checks the conditions in order: a usable activity, not premium, no cross-promotion open, and
     * no interstitial already showing. Null entries in the ad set fail instanceof and are skipped.
     */
    private boolean canShowAnyInterstitialAd() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }

        if (sIsPremium) {
            Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
            return false;
        }

        if (CrossPromotion.isCPOpened) {
            Logger.logmsg(getTagsForAllInters(), "Cp is opened aborting interstitial show");
            return false;
        }


        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad instanceof IInterstitialInterface && ad.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Routes the more-games request to the main, non-static interstitial path.
     */
    public void cppCalledMoreGamesInter() {
        showInterstitialAd(false);
    }


    /**
     * Replaces the rewarded-video object and clears mAds, so lifecycle calls reach the new object.
     */
    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos", "Creating rv object");
        Logger.logmsg("Rewarded_Videos", "Video Ads water fall is OFF");
        mSelectedRV = AdFactory.createRewardedVideo(getActivity(), this, false);
        mAds = null;
    }

    public void setIsPremium(boolean isPremium) {
        AdsModule.sIsPremium = isPremium;
    }

    /**
     * Static entry for native code. It needs sInstance, which means the constructor must have run.
     */
    public static void updateIsPremium(boolean isPremium) {
        AdsModule.getInstance().setIsPremium(isPremium);
    }


    public static void setVideoSkipped(boolean skipped) {
        mIsVideoSkipped = skipped;
    }


    /**
     * True only when the rewarded-video object exists and reports it is loaded.
     */
    private boolean hasAvaialbleRewardedVideo() {

        if (mSelectedRV != null && mSelectedRV.isLoaded()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Each call builds a new array of all the interstitial log tags, so one message reaches every
     * interstitial log channel.
     */
    @NonNull
    private static String[] getTagsForAllInters() {
        return new String[]{"AdMobAds", Logger.INTER_STATIC,
                Logger.INTER_EXIT, "MediatorIRSO", "nortarix_inter_on_start", "AdMobAds_Interstitial"};
    }

    /**
     * Passes 1 or 0 as the AdMob child-directed value (true or false) and keeps the rest of the
     * current request configuration.
     */
    private void setSdkToTagForChildren(boolean isTag) {
        // ADMOB
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(isTag ? 1 : 0)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
    }


    /**
     * Returns -1 when no choice is stored, 0 when non-personalized ads were chosen and 1 when
     * personalized ads were chosen. getUserUseNonPersonalizedAds returns the inverse.
     */
    public int getUserUsePersonalizedAds() {
        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        int userUsePersonalizedAds = -1;
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            userUsePersonalizedAds = prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 0 : 1;
        }
        return userUsePersonalizedAds;
    }



    /**
     * Ads handle the lifecycle event first, then the SDKs; pause and destroy use the same order.
     */
    public void onResume(@NonNull Activity activity) {
        handleLifeCycleForAds(ELifeCycle.RESUME);
        handleLifeCycleForSDKS(ELifeCycle.RESUME);
    }

    public void onPause(@NonNull Activity activity) {
        handleLifeCycleForAds(ELifeCycle.PAUSE);
        handleLifeCycleForSDKS(ELifeCycle.PAUSE);
    }

    public void onDestroy(@NonNull Activity activity) {
        handleLifeCycleForAds(ELifeCycle.DESTROY);
        handleLifeCycleForSDKS(ELifeCycle.DESTROY);
    }

    public void onCreate() {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onStart(Activity activity) {

    }

    public void onRestart() {

    }

    public void onStop(Activity activity) {

    }

    /**
     * Passes the main interstitial, the content view and this module to the pre-interstitial
     * layer, which the getter creates if needed.
     */
    public void onInterstitialOpened() {
        getPreInterstitialPreLayer().showPreInterstitial(getActivityContentView(), mSelectedInterstitial, getActivity(), this);
    }

    /**
     * Only the two request codes declared above produce a finished callback; other codes are
     * ignored.
     */
    public void onActivityResult(int requestCode) {
        boolean isValidRequestCode = ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == requestCode ||
                ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == requestCode;

        if (isValidRequestCode) {
            callBackInterstitialAdFinished();
        }
    }


    /**
     * The rewarded video loads even for premium users. For everyone else the main, exit and static
     * interstitials load too, and each one is skipped while its object is null.
     */
    public void loadAllAds() {
        loadRv();
        if (AdsModule.sIsPremium) {
            return;
        }
        loadInterstitialAd();
        loadInterstitialOnExitIfNeeded();
        if (mInterStatic != null) {
            mInterStatic.load();
        }
    }

    /**
     * When remote config disables exit interstitials, this still sends the dismiss callback, so
     * native code is released.
     */
    public void showExitFullScreenAdPopupOnInstance(boolean isStaticInter) {
        if (RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT, "Java wants to show exit on inter. Firebase value is true.");
            showInterstitialAd(true, isStaticInter);
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to show inter on exit but firebase value os false");
            callBackDismissInterstitialAd();
        }
    }




    /**
     * Creates the static interstitial at most once, and only when remote config enables it. mAds
     * is cleared so the lifecycle set includes it.
     */
    private void createStaticInterstitial() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");

        boolean shouldShowStaticInterstitial = RemoteConfigManger.getInstance().shouldShowStaticInterstitial();
        if (shouldShowStaticInterstitial) {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");
            if (mInterStatic == null) {
                mInterStatic = AdFactory.createInterstitial(getActivity(), this, true, false, false);
                mAds = null;
            }

        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");
        }
    }


    /**
     * Creates the exit interstitial at most once, only when remote config allows it. After
     * assigning it, the method clears the lifecycle set and marks the ad as on-exit.
     */
    private void createInterOnExit() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a call to create interstitial on exit");
        boolean interOnExitActive = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        Logger.logmsg(Logger.INTER_EXIT, "Interstitial on exit active in FireBase = [%b]", interOnExitActive);
        if (interOnExitActive) {
            if (mInterExit == null) {
                mInterExit = AdFactory.createInterstitial(getActivity(), this, false, true, false);
                mAds = null;
                mInterExit.setIsOnExit(true);
                Logger.logmsg(Logger.INTER_EXIT, "Creating interstitial on exit with ad unit id [%s]", getActivity().getString(R.string.admob_interstitial_exit_id));
            }
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Not creating interstitial on exit");
        }
    }


    /**
     * Loads only when the exit ad exists and remote config still enables it. The else message also
     * covers the case where the ad was never created.
     */
    private void loadInterstitialOnExitIfNeeded() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a msg to Load inter exit");
        if (mInterExit != null && RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT, "Inter on exit is active in FB");
            Logger.logmsg(Logger.INTER_EXIT, "Loading inter exit with ad unit id [%s]");
            mInterExit.load();
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to load inter exit but firebase value is false");
        }
    }


    /**
     * Always false, so this condition never blocks a show in showInterstitialAd.
     */
    private boolean shouldShowOfflineInterstitial() {
        return false;
    }


    /**
     * Once this is true, video availability and the EEA answer are sent to native code instead of
     * being held back.
     */
    public void setIsCocosLoaded(boolean isLoaded) {
        AdsModule.sIsCocosLoaded = isLoaded;
    }

    public static native void resetLastInterstitialTime();


    /**
     * Static entry for native code; it forwards to the instance.
     */
    public static void setUseNonPersonalizedAds(boolean isNonPersonalized) {
        AdsModule.getInstance().setUseNonPersonalizedAdsOnInstance(isNonPersonalized);
    }

    /**
     * Updates the live consent status when the SDK object is still reachable, then stores the
     * choice. Choosing non-personalized ads also stores the children flag and tags the AdMob
     * configuration. Choosing personalized ads only removes the stored flag and leaves the request
     * configuration unchanged.
     */
    public void setUseNonPersonalizedAdsOnInstance(boolean isNonPersonalized) {
        ConsentInformation consentInstance = consentInformation.get();
        if (consentInstance != null) {
            consentInstance.setConsentStatus(isNonPersonalized ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED);
        }
        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", isNonPersonalized);
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_NON_PERSONOLIZED_ADS, isNonPersonalized).apply();
        if (isNonPersonalized) {
            sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true).apply();
            setSdkToTagForChildren(true);
        } else {
            sBridge.getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
        }
    }

    /**
     * Registers this device as a consent test device and forces the debug geography to EEA or
     * not-EEA. It then stores the answer and passes it to native code.
     */
    public static void setLocationToEEA(boolean isEEA) {

        String testDeviceId = AdsModule.getInstance().getTestDeviceId();
        ConsentInformation consentInstance = consentInformation.get();
        consentInstance.addTestDevice(testDeviceId);
        if (isEEA) {
            consentInstance.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        } else {
            consentInstance.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }

        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isEEA).apply();
        setUserInEea(isEEA);
    }

    /**
     * Asks the consent SDK for the user's status with the publisher id taken from the AdMob app
     * id. The listener reports EEA status and the stored npa flag to Firebase, and either stores
     * the answer for later or, once native code is loaded, forwards it.
     */
    public void consentRequestByGoogle() {



        // A one-element array lets the listener read a time that is assigned only after the
        // listener is built.
        final long[] timeStampForRequest = new long[1];
        // Provide an array for your publisher IDs.
        final ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Reads the answer from the consent singleton rather than from the soft reference,
                // so this works even if the reference was cleared.
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown();
                {
                    FirebaseAnalytics.getInstance(getActivity()).setUserProperty("isInEea", String.valueOf(isRequestLocationInEAAOrUnknown));
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]", String.valueOf(isRequestLocationInEAAOrUnknown));
                }


                {
                    SharedPreferences sharedPreferences = AdsModule.sBridge.getSharedPreferncesInstance();
                    // The npa flag reads false when the user has never made a choice.
                    boolean npa = sharedPreferences.getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
                    FirebaseAnalytics.getInstance(getActivity()).setUserProperty("useNPA", String.valueOf(npa));
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated setting firebase user property useNPA to [%s]", String.valueOf(npa));
                }



                // Before native code loads, the answer is always written to preferences,
                // overwriting any earlier value.
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]", System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                    sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown).apply();
                    mIsLocationSaved = false;
                } else {
                    mIsLocationSaved = true;
                    // An answer already stored is not overwritten, and in that case
                    // setLocationToEEA is not called from here.
                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds. User is in European Economic Area or unknown = [%b]", System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                        setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure nothing is stored or forwarded; the location stays unknown apart from
                // any earlier stored value.
                Logger.logmsg("new_gdpr consent", "onFailedToUpdateConsentInfo because [%s], unknown user location", errorDescription);
                // User's consent status failed to update.
            }
        };

        Logger.logmsg("new_gdpr consent", "Requesting consent info update now");
        timeStampForRequest[0] = System.currentTimeMillis();
        String admobAppId = getActivity().getString(R.string.admob_app_id);

        // The greedy match starts at the first "pub" and stops just before the last "~". For
        // example, "ca-app-pub-123~456" gives "pub-123". With no match, the array holds one null.
        String id = "pub.+(?=~)";
        Pattern r = Pattern.compile(id);
        Matcher m = r.matcher(admobAppId);
        String publisherId = m.find() ? m.group() : null;
        String[] publisherIds = {publisherId};
        // If the consent object has been collected, no request is sent and the listener never
        // runs.
        ConsentInformation consentInstance = consentInformation.get();
        if (consentInstance != null) {
            consentInstance.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);
        }


    }

    /**
     * Set by showVideo before each show. The finished and available callbacks read it.
     */
    public static void setVideoZone(String videoZone) {
        mVideoZone = videoZone;
    }

    public static String getVideoZone() {
        return mVideoZone;
    }



    /**
     * Returns null until the constructor has run.
     */
    public static AdsModule getInstance() {
        return sInstance;
    }

    /**
     * Static entry for native code; it hides the banner through the instance.
     */
    public static void removeAds() {
        getInstance().removeBanner();
    }

    public static void setMobileAdsMute(boolean isMute) {

    }

    /**
     * Runs before createAds in initializeAds, so the mediator fields are final before any ad is
     * built.
     */
    private void setMediatorPriority() {
        Logger.logmsg("nortarix_admob_init", "Setting mediator priorities");
        Logger.logmsg("Nortarix_Huawei_log", "Manufacturer is [%s]", Build.MANUFACTURER);

        SetMediatorPriority(EAdType.BANNER);
        SetMediatorPriority(EAdType.INTERSTITIAL);
        SetMediatorPriority(EAdType.VIDEO);

    }


    /**
     * Sets the mediators, creates the ads once and loads them. If this runs off the UI thread, the
     * main interstitial may not exist yet when loadAllAds reaches it, and loadInterstitialAd then
     * skips it.
     */
    public void initializeAds(String strGameId) {
        setMediatorPriority();
        Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization");
        createAds();
        loadAllAds();
    }

    /**
     * Returns -1 when no choice is stored, 1 for non-personalized and 0 for personalized ads.
     */
    public int getUserUseNonPersonalizedAds() {
        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        int userUseNonPersonalizedAds = -1;
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            userUseNonPersonalizedAds = prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 1 : 0;
        }
        return userUseNonPersonalizedAds;

    }

    /**
     * Delegates to the bridge; callers such as callBackDismissInterstitialAd handle a null result.
     */
    public ViewGroup getActivityContentView() {
        return sBridge.getActivityContentView();

    }

    /**
     * True once createAds has run, even for premium users, where only the rewarded video was
     * built.
     */
    public boolean getAdsInititlized() {
        return mHasCreatedAds.get();
    }

    public IInterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    public IAdInterface getInterOnExit() {
        return mInterExit;
    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    /**
     * Reads the flag that callBackVideoAvailableChanged sets when a video loads before native code
     * is ready. Nothing here clears it.
     */
    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    /**
     * Ignores both arguments and recomputes availability from mSelectedRV. When remote config
     * fakes a no-fill, availability is forced to false. Before native code loads, only a true
     * value is remembered.
     */
    @Override
    public void callBackVideoAvailableChanged(IAdInterface rewardedVideo, boolean isAvailable) {
        boolean isFakeNoFillForRv = RemoteConfigManger.getInstance().isFakeNoFillForRv();
        boolean isAnyAdVideoLoaded = !isFakeNoFillForRv && mSelectedRV != null && mSelectedRV.isLoaded();

        Logger.logmsg("Rewarded_Videos", "Fake no fill for rv is [%b]", isFakeNoFillForRv);
        Logger.logmsg("Rewarded_Videos", "Main Rewarded video is available [%b]", isAnyAdVideoLoaded);
        Logger.logmsg("Rewarded_Videos", "Secondary Rewarded video is available [%b]", false);

        if (sIsCocosLoaded) {
            callBackVideoAvailableInternal(isAnyAdVideoLoaded);
            Logger.logmsg("rewarded_interstitial", "Calling back to C++ video available is  [%b]", isAnyAdVideoLoaded);
        } else {
            if (isAnyAdVideoLoaded) {
                sShouldCallVideoAvailable = true;
            }
        }
    }

    /**
     * Creates the pre-interstitial layer on first use and then reuses it.
     */
    public InterstitialPreLayer getPreInterstitialPreLayer() {
        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }
        return mPreInterstitialLayer;
    }

    /**
     * The rewarded video is created even for premium users. Interstitials, the banner and the
     * other ads are created only for non-premium users, and only on the first call.
     */
    public void createAds() {
        if (mHasCreatedAds.compareAndSet(false, true)) {
            Logger.logmsg("AdMobAds", "Creating ads");
            createRewardedVideo();
            if (sIsPremium) {
                return;
            }

            createInterstitialAds();
            createBanner();
            createMiscAds();

        }
    }



    /**
     * Creates the main, exit and static interstitials in that order. Only the main one is deferred
     * to the UI thread.
     */
    private void createInterstitialAds() {
        createInterstitial();
        createInterOnExit();
        createStaticInterstitial();
    }

    private void createMiscAds() {

    }

    /**
     * The creation runs on the UI thread and checks for null again there, so a main interstitial
     * that already exists is kept.
     */
    private void createInterstitial() {
        Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial start");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectedInterstitial == null) {

                    mSelectedInterstitial = AdFactory.createInterstitial(getActivity(), AdsModule.this, false, false, false);
                    mAds = null;
                }
            }
        });
    }

    /**
     * Builds the banner once and calls create() on it only when the factory returned an object.
     */
    private void createBanner() {
        if (mSelectedBanner == null) {
            mSelectedBanner = AdFactory.createBanner(getActivity(), this, false);
            mAds = null;
            if (mSelectedBanner != null) {
                mSelectedBanner.create();
            }
        }
    }

    /**
     * All existing banners are flagged first, so a banner that loads later knows it should appear.
     * A missing banner is created before show().
     */
    public void showBanner() {
        for (IBannerInterface banner : getAllBanners()) {
            banner.setShouldShowFromCpp(true);
        }
        if (mSelectedBanner == null) {
            createBanner();
        }
        mSelectedBanner.show(getActivityContentView());
    }

    /**
     * All banners are flagged not to show, so a banner that loads later stays hidden. The selected
     * banner is then removed from the activity.
     */
    public void removeBanner() {
        for (IBannerInterface banner : getAllBanners()) {
            banner.setShouldShowFromCpp(false);
        }
        if (mSelectedBanner != null) {
            mSelectedBanner.remove(getActivity());
        }
    }



    /**
     * Static entry for native code: a non-exit interstitial, static or main depending on the flag.
     */
    public static void showFullScreenAdPopup(boolean isStaticInter) {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static [%b]", isStaticInter);
        getInstance().showInterstitialAd(false, isStaticInter);

    }




    /**
     * Assumes the banner was created; there is no null check here, unlike showBanner.
     */
    public void refreshBanner() {
        mSelectedBanner.refresh(getActivityContentView());
    }

    public boolean isBannerAdLoaded() {
        return mSelectedBanner.isLoaded();
    }

    /**
     * Same test as hasAvaialbleRewardedVideo; it ignores the fake no-fill setting.
     */
    public boolean canShowVideoAd() {
        return hasAvaialbleRewardedVideo();
    }

    public Activity getActivity() {
        return sBridge.getActivity();
    }


    /**
     * Gives the same uppercase MD5 hex of ANDROID_ID that startAdmobMediationTestMenu registers,
     * for use as the consent test device.
     */
    public String getTestDeviceId() {
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        return AdsModule.MD5(deviceId).toUpperCase();
    }

    public static boolean hasVideoAd() {

        return AdsModule.getInstance().canShowVideoAd();
    }

    /**
     * Same as showFullScreenAdPopup(false): the main interstitial.
     */
    public static void showFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static param empty");
        getInstance().showInterstitialAd(false, false);
    }

    /**
     * Goes through the remote-config exit gate before showing.
     */
    public static void showExitFullScreenAdPopup(boolean isStaticInter) {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit. is static [%b]", isStaticInter);
        AdsModule.getInstance().showExitFullScreenAdPopupOnInstance(isStaticInter);
    }

    public static void showExitFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit is static param is empty");
        AdsModule.getInstance().showExitFullScreenAdPopupOnInstance(false);
    }


    /**
     * Maps ADMOB to 1, IRONSOURCE to 2 and MOPUB to 3. Any other mediator falls back to 1.
     */
    private int getDefaultMediatorPraiorityAsInt(EMediators mediator) {
        int defaultPraiorityAsInt = 1;

        if (mediator == EMediators.ADMOB) {
            defaultPraiorityAsInt = 1;
        } else if (mediator == EMediators.IRONSOURCE) {
            defaultPraiorityAsInt = 2;
        } else if (mediator == EMediators.MOPUB) {
            defaultPraiorityAsInt = 3;
        }

        return defaultPraiorityAsInt;
    }


    /**
     * Any exception from load() is caught and logged, so a failed load never reaches the caller.
     */
    public void loadInterstitialAd() {

        try {
            if (mSelectedInterstitial != null) {

                mSelectedInterstitial.load();

            }
        } catch (IllegalStateException e) {
            Logger.logmsg("interstitial ad","Crash in loadInterstitialAd 1");
        }
        catch (Exception e){
            Logger.logmsg("interstitial ad","Crash in loadInterstitialAd 2");
        }



    }



    /**
     * On pause, the time is recorded. On resume, before Android Q, the inactive-interstitial check
     * is scheduled. Each non-null ad then gets the event, and on resume expired ads other than
     * banners are reloaded.
     */
    private void handleLifeCycleForAds(ELifeCycle lifeCycle) {
        if (ELifeCycle.PAUSE == lifeCycle) {
            mTimeThatGoOnPause = System.currentTimeMillis();
        } else if (ELifeCycle.RESUME == lifeCycle) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                showInactiveInterOnResume(getActivity());
            }

        }

        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad != null) {
                switch (lifeCycle) {
                    case PAUSE: {
                        ad.onPause();
                        break;
                    }
                    case RESUME: {
                        ad.onResume();
                        if (ad.isExpired() && !(ad instanceof IBannerInterface)) {
                            ad.load();
                        }
                        break;
                    }
                    case DESTROY: {
                        ad.destroy();
                        break;
                    }
                }
            }
        }
    }

    /**
     * IronSource is told about resume and pause on the UI thread. Destroy does nothing for the
     * SDKs.
     */
    private void handleLifeCycleForSDKS(ELifeCycle lifeCycle) {
        switch (lifeCycle) {
            case RESUME:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.onResume(getActivity());
                    }
                });
                break;
            case PAUSE:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.onPause(getActivity());
                    }
                });


                break;
            case DESTROY:
                break;

        }
    }

    /**
     * The set is held only through a WeakReference, so it can be collected between calls and
     * rebuilt from the current fields. It is also rebuilt after an ad field is assigned, since
     * each assignment drops the held set. Fields that are still null go in as a single null
     * entry, which is why callers check for null or use instanceof.
     */
    private Set<IAdInterface> getAdsObjectsSet() {

        // Read once, since another thread's new ad can drop mAds after this check.
        WeakReference<Set<IAdInterface>> ads = mAds;
        Set<IAdInterface> set = ads == null ? null : ads.get();
        if (set == null) {

            // The double-brace form builds an anonymous HashSet subclass that keeps a reference to
            // this module. Its duplicate or null fields collapse into single entries.
            set = new HashSet<IAdInterface>() {{

                add(mSelectedBanner);
                add(mSelectedInterstitial);
                add(mInterExit);
                add(mInterStatic);
                add(mSelectedRV);
                add(mRewardedInterstitial);

            }};


            // Nothing else holds the new set strongly; the local variable keeps it reachable until
            // this method returns it.
            mAds = new WeakReference<>(set);
        }
        // Callers iterate the returned set directly; an ad created after the set was built is in
        // the next set, because its assignment drops this one.
        return set;
    }



    /**
     * Reads the remote waterfall switch for the given ad type; any type without a case returns
     * false.
     */
    public static boolean isWaterFallActiveInFB(EAdType type) {
        boolean isWaterFallActive = false;

        switch (type) {

            case BANNER:
                isWaterFallActive = RemoteConfigManger.getInstance().isBannerWaterFallActiveInFireBase();
                break;
            case INTERSTITIAL:
                isWaterFallActive = RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
                break;
            case VIDEO:
                isWaterFallActive = RemoteConfigManger.getInstance().isRvWaterFallActiveOnRemote();
                break;
        }

        return isWaterFallActive;
    }


    /**
     * Collects the banners from the ad set into a new list, which callers can change without
     * affecting the set.
     */
    private List<IBannerInterface> getAllBanners() {
        List<IBannerInterface> banners = new ArrayList<>();
        for (IAdInterface ad : getAdsObjectsSet()) {

            if (ad instanceof IBannerInterface) {
                banners.add((IBannerInterface) ad);
            }
        }

        return banners;
    }

    /**
     * Removes every "Mediation" and "Adapter" substring and keeps the last dotted part. For
     * example, "a.b.FooMediationAdapter" becomes "Foo". Input with no text between dots returns
     * the fallback.
     */
    private String getAdNetworkNameFromAdapterClass(String adapterClassName) {
        if (TextUtils.isEmpty(adapterClassName)) {
            return "COULD NOT RESOLVE";
        }
        String[] parts = adapterClassName.replace("Mediation", "").replace("Adapter", "").split("[.]");
        if (parts.length == 0) {
            return "COULD NOT RESOLVE";
        }
        return parts[parts.length - 1];
    }

    private String getClassSimpleName() {
        return AdsModule.class.getSimpleName();
    }

    /**
     * Both branches call the same method, so the waterfall setting does not change the result.
     */
    public static int getBannerHeight() {
        int height = 0;
        if (!isWaterFallActiveInFB(EAdType.BANNER)) {
            height = getInstance().getBannerHeightFromInstance();
        } else {
            height = getInstance().getBannerHeightFromInstance();
        }
        return height;
    }

    /**
     * Premium users get 0. With no banner object, the height is estimated from the AdMob adaptive
     * or smart banner size; otherwise the banner's own height is used. The remote percentage is
     * then added: 50 px at 20 percent gives 50 + 0.2 × 50 = 60, and the cast truncates any
     * fraction.
     */
    public int getBannerHeightFromInstance() {

        if (sIsPremium) {
            return 0;
        }

        float heightFactor = RemoteConfigManger.getInstance().getPercentOfBannerHeightToAdd() / 100f;
        int height = 0;

        if (mSelectedBanner == null) {
            if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
                int adWidth = 0;
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                // Converts the screen width to dp for the adaptive size. For example, 1080 px at
                // density 2.625 gives 411.
                adWidth = (int) (adWidthPixels / density);

// Get adaptive ad size to compute its height.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
                height = adSize.getHeightInPixels(getActivity());
            } else {
                height = AdSize.SMART_BANNER.getHeightInPixels(getActivity());
            }

        } else {
            height = mSelectedBanner.getHeight();
        }

        return (int) (height + heightFactor * height);
    }

    /**
     * Uses the same gate and fallback as the main path, but for the exit interstitial.
     */
    private void handleShowInterstitialExit() {
        if (!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
            return;
        }

        if (mInterExit != null && mInterExit.isLoaded()) {
            showProgressDialogAndInterstitial(true, false);
        } else {
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }


    /**
     * Shows the main or static interstitial; the exit path is never used from here.
     */
    public void showInterstitialAd(boolean isStaticInter) {
        showInterstitialAd(false, isStaticInter);
    }

    /**
     * Shows the main interstitial when more whole seconds than the remote cooldown have passed
     * since the last pause. With a cooldown of 90, 95 s shows the ad and 90 s does not. A zero
     * pause time means the app never paused.
     */
    private void showInactiveInter(Activity activity) {
        if (0L == mTimeThatGoOnPause) {
            return;
        }
        long timeSinceResumeInMillis = System.currentTimeMillis() - mTimeThatGoOnPause;
        long timeSinceResumeInSeconds = timeSinceResumeInMillis / 1000;
        long inactiveLimitInSeconds = RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown();
        boolean inactiveTimeLimitPassed = timeSinceResumeInSeconds > inactiveLimitInSeconds;
        if (inactiveTimeLimitPassed) {
            showInterstitialAd(false);
        } else {
            Logger.logmsg("inactive ad", "inactive time limit didn't pass");
        }
    }


    /**
     * Does nothing unless remote config enables inactive interstitials. The check waits 200 ms on
     * a Handler bound to the calling thread's looper.
     */
    private void showInactiveInterOnResume(Activity activity) {

        boolean isInactiveInterstitialEnabled = RemoteConfigManger.getInstance().isInactiveInterstitialEnabled();

        if (!isInactiveInterstitialEnabled) {

            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInactiveInter(activity);

            }
        }, 200);
    }


    /**
     * Checks the global gate, then the offer-wall and offline conditions; every refusal sends the
     * dismiss callback. The static flag takes priority over the exit flag, and the main
     * interstitial handles everything else.
     */
    public void showInterstitialAd(boolean isOnExit, boolean isStaticInterstitial) {
        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStaticInterstitial, isOnExit);
        if (!canShowAnyInterstitialAd()) {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. User is premium or activity not valid or Cp is open");
            callBackDismissInterstitialAd();
            return;
        }


        if (!shouldShowInterAfterOfferWall() || shouldShowOfflineInterstitial()) {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. Just showed offerwall or need To Show Native Interstitial or should Show Offline Interstitial");
            callBackDismissInterstitialAd();
            return;
        }

        if (isStaticInterstitial) {
            handleShowInterstitialStatic();
        } else if (isOnExit) {
            handleShowInterstitialExit();
        } else {
            handleShowInterstitialMain();
        }


    }






    /**
     * Always true, so showInterstitialAd never refuses because of an offer wall.
     */
    private boolean shouldShowInterAfterOfferWall() {
        return true;
    }

    /**
     * With the remote flag on, an indeterminate dialog that the user cannot cancel appears on the
     * UI thread and is dismissed after 2 seconds; dismissing it shows the exit or main
     * interstitial. With the flag off, the ad is shown at once. The static flag is not read here.
     */
    private void showProgressDialogAndInterstitial(boolean isExit, boolean isStaticInter) {
        boolean showProgressDialogBeforeInter = RemoteConfigManger.getInstance().shouldShowProgressDialogBeforeInter();

        if (showProgressDialogBeforeInter) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Just a second...",
                            "Ad is loading", true, false);

                    // Show the interstitial once the dialog goes away
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (isExit) {
                                mInterExit.show();
                                return;
                            }
                            mSelectedInterstitial.show();
                        }
                    });

                    // Hide after some seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, Interval.getMillisecondsFromSeconds(2.0F));
                }
            });
        } else {
            if (isExit) {
                mInterExit.show();
                return;
            }
            mSelectedInterstitial.show();
        }


    }


    /**
     * Empty hook that startInitialization calls when any mediator is ADMOB, along with the three
     * hooks below.
     */
    private void Reskinner_MoPub() {
    }

    //AOL
    private void Reskinner_AOL() {
    }

    //Flurry
    private void Reskinner_Flurry() {
    }

    //Smaato
    private void Reskinner_Smaato() {
    }

}
