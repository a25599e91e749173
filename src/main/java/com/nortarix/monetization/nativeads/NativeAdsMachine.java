/*
 * Loads, stores and displays AdMob native ads for three placements (banner, interstitial and
 * session start) and decides whether a native ad should be shown in place of a regular one.
 * loadNativeAdForLocation fills one app-install slot or one content slot per placement.
 * hasAdForPlacementAndType and shouldShowNativeAdOnLocation read those slots together with remote
 * config. displayNativeAdViewForBanner renders the stored banner ad and schedules a one-minute
 * refresh through a static Handler. On each refresh tick a new banner ad is loaded and compared
 * with the one last shown; a repeat starts a ten-minute cooling period during which native banners
 * are not offered.
 */
package com.nortarix.monetization.nativeads;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdMobMetaDataManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.NativeAdsRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class NativeAdsMachine {

    /**
     * Module that owns this machine; used to ask whether a regular banner is loaded and to trigger
     * a banner refresh after a new native ad arrives.
     */
    private final AdsModule sAdsModule;
    /**
     * Only set and read through the accessors below; nothing in this class changes its own
     * behaviour on it.
     */
    private boolean mIsNativeBannerShowing = false;
    /**
     * Per-placement slots: for each placement at most one of the app-install and content fields is
     * non-null after a load, because each load callback nulls the other type.
     */
    private NativeAppInstallAd mBannerAppInstall;
    private NativeContentAd mBannerContentAd;
    private NativeAppInstallAd mInterstitialAppInstall;
    private NativeContentAd mInterstitialContentAd;
    private NativeAppInstallAd mSessionStartAppInstall;
    private NativeContentAd mSessionStartContentAd;
    /**
     * The banner ad most recently rendered by displayNativeAdViewForBanner, kept so
     * sameNativeBannerAd can compare it with a newly loaded one; only one of the pair is set at a
     * time.
     */
    private NativeAppInstallAd mBannerAppInstallLastUsed;
    private NativeContentAd    mBannerContentAdLastUsed;
    /**
     * True while a repeated banner ad has been detected; it makes shouldShowNativeAdOnLocation
     * return false for BANNER until a later refresh tick clears it.
     */
    private boolean mIsNativeBannerInCooling;

    public boolean isIsNativeBannerShowing() {
        return mIsNativeBannerShowing;
    }

    public void setIsNativeBannerShowing(boolean isNativeBannerShowing) {
        mIsNativeBannerShowing = isNativeBannerShowing;
        Logger.logmsg("AdMobAds", "setIsNativeBannerShowing to " + mIsNativeBannerShowing);
    }

    public NativeAdsMachine(final AdsModule adsModule) {
        sAdsModule = adsModule;
    }

    /**
     * Returns true only if the user is not premium, native ads are enabled in AppConfig, remote
     * config turns the placement on and a native ad of either type is stored for it. With
     * shouldTestPriority, remote config must also give the native ad priority, and the banner is
     * additionally blocked while cooling. For example, a BANNER with a stored content ad, config
     * on, priority off and shouldTestPriority true returns false.
     */
    public boolean shouldShowNativeAdOnLocation(final NativeAdLocation location,
                                                final boolean shouldTestPriority) {
        if (AdsModule.sIsPremium) {
            return false;
        }

        if (!AppConfig.ENABLE_NATIVE_ADS) {
            return false;
        }

        boolean appInstallAdUnitHasAd = hasAdForPlacementAndType(location, NativeAdType.APP_INSTALL);
        boolean contentAdUnitHasAd = hasAdForPlacementAndType(location, NativeAdType.CONTENT_AD);
        boolean nativeAdOnForLocation = nativeAdIsOnForLocation(location);
        boolean nativeAdHasPriorityForLocation = nativeAdHasPriorityForLocation(location);

        boolean hasAnyNativeAd = appInstallAdUnitHasAd || contentAdUnitHasAd;
        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Should show native ad for location %s, hasAnyNatove ad-%b, isNativeOn-%b, hasPriority-%b", location.name(), hasAnyNativeAd, nativeAdOnForLocation, nativeAdHasPriorityForLocation));

        // Only the banner has a cooling state, so it is the only placement whose result also
        // depends on mIsNativeBannerInCooling.
        if(location == NativeAdLocation.BANNER){
            if (shouldTestPriority) {
                return nativeAdOnForLocation && hasAnyNativeAd && nativeAdHasPriorityForLocation && !mIsNativeBannerInCooling;
            }
            return nativeAdOnForLocation && hasAnyNativeAd && !mIsNativeBannerInCooling;
        }else {
            if (shouldTestPriority) {
                return nativeAdOnForLocation && hasAnyNativeAd && nativeAdHasPriorityForLocation;
            }
            return nativeAdOnForLocation && hasAnyNativeAd;
        }

    }

    /**
     * Reads the remote-config ban flag for the placement; any location not listed in the switch
     * leaves the result false.
     */
    public boolean shuoldBanRegularAdType(final NativeAdLocation location){
        boolean result = false;
        switch (location){
            case SESSION_START:
                result = NativeAdsRemoteConfig.shouldBanRegularSessionStartAd();
                break;
            case BANNER:
                result = NativeAdsRemoteConfig.shouldBanRegularBannerAd();
                break;
            case INTERSTITIAL:
                result = NativeAdsRemoteConfig.shouldBanRegularInterstitialAd();
                break;
        }
        return result;
    }

    /**
     * Maps the placement to its remote-config priority flag; unlisted locations default to no
     * priority.
     */
    private boolean nativeAdHasPriorityForLocation(final NativeAdLocation location) {
        boolean hasPriority = false;
        switch (location){
            case BANNER:
                hasPriority = NativeAdsRemoteConfig.isIsNativeBannerHasPriority();
                break;
            case INTERSTITIAL:
                hasPriority = NativeAdsRemoteConfig.isIsNativeInterstitialHasPriority();
                break;
            case SESSION_START:
                hasPriority = NativeAdsRemoteConfig.isIsNativeSessionStartHasPriority();
                break;
        }
        return hasPriority;
    }

    /**
     * Maps the placement to its remote-config on/off flag; unlisted locations default to off.
     */
    private boolean nativeAdIsOnForLocation(final NativeAdLocation location) {
        boolean on = false;
        switch (location) {
            case BANNER:
                on = NativeAdsRemoteConfig.isNativeBannerOn();
                break;
            case INTERSTITIAL:
                on = NativeAdsRemoteConfig.isIsNativeInterstitialOn();
                break;
            case SESSION_START:
                on = NativeAdsRemoteConfig.isNativeSessionStartOn();
                break;
        }
        return on;
    }

    private NativeAppInstallAd getBannerAppInstall() {
        return mBannerAppInstall;
    }

    private NativeContentAd getBannerContentAd() {
        return mBannerContentAd;
    }

    public NativeAppInstallAd getInterstitialAppInstall() {
        return mInterstitialAppInstall;
    }

    public NativeContentAd getInterstitialContentAd() {
        return mInterstitialContentAd;
    }

    public NativeAppInstallAd getSessionStartAppInstall() {
        return mSessionStartAppInstall;
    }

    public NativeContentAd getSessionStartContentAd() {
        return mSessionStartContentAd;
    }


    /**
     * Answers by null-checking the stored slot for the placement and ad type; a type or location
     * not matched by either switch falls through to false.
     */
    public boolean hasAdForPlacementAndType(final NativeAdLocation location,
                                            final NativeAdType type) {

        if (NativeAdType.APP_INSTALL == type) {
            switch (location) {
                case BANNER:
                    return getBannerAppInstall() != null;

                case INTERSTITIAL:
                    return getInterstitialAppInstall() != null;

                case SESSION_START:
                    return getSessionStartAppInstall() != null;
            }
        } else if (NativeAdType.CONTENT_AD == type) {
            switch (location) {
                case BANNER:
                    return getBannerContentAd() != null;

                case INTERSTITIAL:
                    return getInterstitialContentAd() != null;

                case SESSION_START:
                    return getSessionStartContentAd() != null;
            }
        }

        return false;
    }

    /**
     * Destroys every stored ad, including the last-used banner references, which may point at the
     * same objects as the current banner slots. The fields are left as they are afterwards.
     */
    public void onDestroy() {
        if (mBannerAppInstall != null) {
            mBannerAppInstall.destroy();
        }
        if (mBannerContentAd != null) {
            mBannerContentAd.destroy();
        }
        if (mInterstitialAppInstall != null) {
            mInterstitialAppInstall.destroy();
        }
        if (mInterstitialContentAd != null) {
            mInterstitialContentAd.destroy();
        }

        if (mSessionStartAppInstall != null) {
            mSessionStartAppInstall.destroy();
        }

        if (mSessionStartContentAd != null) {
            mSessionStartContentAd.destroy();
        }
        if (mBannerAppInstallLastUsed != null) {
            mBannerAppInstallLastUsed.destroy();
        }
        if (mBannerContentAdLastUsed != null) {
            mBannerContentAdLastUsed.destroy();
        }
    }

    /**
     * Expects a banner ad to be stored: when no app-install ad is present it reads
     * mBannerContentAd directly. It replaces the parent's children with one inflated banner,
     * records which ad was shown, sizes it to the smart-banner height and queues the next refresh.
     */
    public void displayNativeAdViewForBanner(final ViewGroup parent) {
        parent.removeAllViews();
        final Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater nothing is drawn and no refresh tick is scheduled.
        if (inflater == null) {
            return;
        }
        final NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.native_ad_banner, parent, false);
        final ImageView icon = (ImageView) adView.findViewById(R.id.icon);
        final TextView header = (TextView) adView.findViewById(R.id.header);
        final TextView msg = (TextView) adView.findViewById(R.id.meassege);
        final TextView cta = (TextView) adView.findViewById(R.id.cta);
        final float density = context.getResources().getDisplayMetrics().density;
        // The CTA view is registered with the ad view so taps on it count as ad clicks.
        adView.setCallToActionView(cta);

        // App-install ads take precedence; the chosen ad becomes the last-used one and the other
        // last-used field is cleared so sameNativeBannerAd compares against the ad actually shown.
        if(hasAdForPlacementAndType(NativeAdLocation.BANNER, NativeAdType.APP_INSTALL)) {
            mBannerAppInstallLastUsed = mBannerAppInstall;
            mBannerContentAdLastUsed = null;
            header.setText(mBannerAppInstall.getHeadline());
            msg.setText(mBannerAppInstall.getBody());

            NativeAd.Image iconImage = mBannerAppInstall.getIcon();
            if (iconImage != null) {
                icon.setImageDrawable(iconImage.getDrawable());
            } else {
                icon.setImageDrawable(null);
            }
            adView.setNativeAd(mBannerAppInstall);
            cta.setText(mBannerAppInstall.getCallToAction());
        } else {
            // Content ads have no icon field, so the first entry of their image list is used as
            // the icon, and the icon is cleared when the list is null, empty or starts with null.
            mBannerContentAdLastUsed = mBannerContentAd;
            mBannerAppInstallLastUsed = null;

            header.setText(mBannerContentAd.getHeadline());
            msg.setText(mBannerContentAd.getBody());
            List<NativeAd.Image> images = mBannerContentAd.getImages();
            if (images != null && images.size() > 0 && images.get(0) != null) {
                icon.setImageDrawable(images.get(0).getDrawable());
            } else {
                icon.setImageDrawable(null);
            }
            adView.setNativeAd(mBannerContentAd);
            cta.setText(mBannerContentAd.getCallToAction());
        }
        cta.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/aircompressed_bold.ttf"));
        parent.addView(adView);

        // The banner counts as large when the smart-banner height exceeds the standard banner
        // height. For example, at density 2 a 90dp smart banner is 180px against 100px, so it is
        // large: two text lines each and an icon multiplier of 0.85.
        final int adViewHeight = AdSize.SMART_BANNER.getHeightInPixels(context);
        final boolean hasSetLargeBannerSize = adViewHeight > AdSize.BANNER.getHeightInPixels(context);
        float iconSizeMultiplier = 1f;

        if (hasSetLargeBannerSize) {
            header.setLines(2);
            msg.setLines(2);
            iconSizeMultiplier = 0.85f;
        } else {
            header.setLines(1);
            msg.setLines(1);
        }

        adView.getLayoutParams().height = adViewHeight;

        // The icon is square: multiplier times banner height minus padding on both sides. With
        // 180px, 0.85 and a 10px padding this gives 153 - 20 = 133px.
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.height = (int) (iconSizeMultiplier * adViewHeight -
                (context.getResources().getDimensionPixelSize(R.dimen.native_ad_banner_padding) * 2));
        lp.width = (int) (iconSizeMultiplier * adViewHeight -
                (context.getResources().getDimensionPixelSize(R.dimen.native_ad_banner_padding) * 2));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // Text sizes depend on the laid-out header height, which is known only once layout has
        // run, so they are set in a pre-draw pass.
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                float modifier = 1;
                if (hasSetLargeBannerSize) {
                    modifier = 0.5f;
                }
                // The listener removes itself first so the sizing runs on the next draw only, not
                // on every frame.
                parent.getViewTreeObserver().removeOnPreDrawListener(this);
                // The header height in pixels, halved for large banners and divided by density,
                // gives a base value in scale-independent units. For example, a 60px header, large
                // banner and density 2 give 15, so the header is 10.5, the message 9 and the CTA
                // 9.75.
                header.setTextSize((header.getHeight() * modifier / density) * 0.7f);
                msg.setTextSize((header.getHeight() * modifier / density) * 0.6f);
                cta.setTextSize((header.getHeight() * modifier / density) * 0.65f);

                View icon = parent.findViewById(R.id.ad_icon);


                ViewGroup.LayoutParams icon_lp = icon.getLayoutParams();
                icon_lp.height = (int) (header.getHeight() * modifier);
                // The width is a fixed fraction of the height, so a 30px height gives (int)(30 *
                // 0.80851066) = 24px.
                icon_lp.width = (int) (icon_lp.height * 0.80851066f);
                return true;
            }
        });

        // Each render counts as one impression. The pending refresh message is removed before a
        // new one is queued, so repeated renders leave a single tick one minute ahead.
        FireBaseAnalytics.reportFireBaseNativeAdEvent(NativeAdLocation.BANNER, AdEvents.NATIVE_IMPRESSION);
        getBannerRefresher().removeMessages(0);
        getBannerRefresher().sendEmptyMessageDelayed(0, 60000);
    }

    /**
     * Starts an asynchronous AdMob load for the placement; the result arrives through the loader
     * callbacks. The listener may be null and is told true on either ad type or false on failure.
     */
    public void loadNativeAdForLocation(final NativeAdLocation location,
                                        final OnNativeAdLoadedListener onNativeAdLoadedListener) {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        // Video ads start unmuted, and the AdChoices badge goes top-left for the full-screen
        // placements and top-right for everything else, including the banner.
        NativeAdOptions adOptions;
        switch (location) {
            case INTERSTITIAL:
            case SESSION_START:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).setVideoOptions(videoOptions).build();
                break;

            default:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).setVideoOptions(videoOptions).build();
                break;
        }

        // The ad unit is chosen per placement, and the loader is built on the activity held
        // statically by AdsModule.
        final String nativeAdUnit = AdsUnitProvider.getNativeAdUnit(location);
        AdLoader adLoader = new AdLoader.Builder(AdsModule._activity, nativeAdUnit)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // Keep the loaded ad for this location
                        if(location == NativeAdLocation.BANNER) {
                            // The ad of the other type is dropped so hasAdForPlacementAndType and
                            // displayNativeAdViewForBanner see one ad per placement.
                            mBannerAppInstall = appInstallAd;
                            mBannerContentAd = null;
                        }

                        if(location == NativeAdLocation.INTERSTITIAL){
                            mInterstitialAppInstall = appInstallAd;
                            mInterstitialContentAd = null;
                        }

                        if(location == NativeAdLocation.SESSION_START){
                            mSessionStartAppInstall = appInstallAd;
                            mSessionStartContentAd = null;
                        }

                        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Loaded appInstall native ad for location %s with ad unit id %s", location.name(), nativeAdUnit));

                        if(onNativeAdLoadedListener != null ){
                            onNativeAdLoadedListener.onNativeAdLoaded(true);
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        // Keep the loaded ad for this location
                        if(location == NativeAdLocation.BANNER){
                            mBannerContentAd = contentAd;
                            mBannerAppInstall = null;
                        }

                        if(location == NativeAdLocation.INTERSTITIAL){
                            mInterstitialContentAd = contentAd;
                            mInterstitialAppInstall = null;
                        }
                        if(location == NativeAdLocation.SESSION_START){
                            mSessionStartAppInstall = null;
                            mSessionStartContentAd = contentAd;
                        }

                        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Loaded contentAd native ad for location %s with ad unit id %s", location.name(), nativeAdUnit));

                        if(onNativeAdLoadedListener != null ){
                            onNativeAdLoadedListener.onNativeAdLoaded(true);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // A tap consumes the shown ad, so a fresh load starts for the same placement;
                    // only the banner redraws when that load succeeds. Any location other than
                    // BANNER and SESSION_START reloads the interstitial.
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if(location == NativeAdLocation.BANNER) {
                            loadNativeAdForLocation(NativeAdLocation.BANNER, new OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(boolean loadResult) {
                                    if (loadResult) {
                                        sAdsModule.refreshBanner();
                                    }
                                }
                            });
                        } else if(location == NativeAdLocation.SESSION_START){
                            loadNativeAdForLocation(NativeAdLocation.SESSION_START, null);
                        } else {
                            loadNativeAdForLocation(NativeAdLocation.INTERSTITIAL, null);
                        }

                        FireBaseAnalytics.reportFireBaseNativeAdEvent(location, AdEvents.NATIVE_TAP);

                        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Native ad for location %s with ad unit id %s opened", location.name(), nativeAdUnit));
                    }

                    // On failure the stored ads are kept, so an earlier ad for the placement can
                    // still be shown; the error code is turned into a readable message for the
                    // log.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if(onNativeAdLoadedListener != null ){
                            onNativeAdLoadedListener.onNativeAdLoaded(false);
                        }

                        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Native ad for location %s with ad unit id %s failed to load, reason-%s", location.name(), nativeAdUnit, AdMobMetaDataManager.ErrorCode.getErrorMessgae(i)));
                    }
                }).withNativeAdOptions(adOptions).build();
        // An empty request is sent; the loader calls back one of the listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Callback for loadNativeAdForLocation; true means the placement's slot now holds a new ad.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(final boolean loadResult);
    }

    /**
     * Static, so one handler is held at a time. It holds a weak reference to the instance that
     * created it; another instance replaces it with one of its own.
     */
    private static BannerRefresher sBannerRefresher;

    /**
     * Returns the shared handler, creating a new one when none exists or when its weak reference
     * no longer points to this instance, either because another instance replaced it or because
     * the reference was cleared.
     */
    private BannerRefresher getBannerRefresher() {
        if (sBannerRefresher == null || sBannerRefresher.mNativeAdsMachine.get() != this) {
            sBannerRefresher = new BannerRefresher(this);
        }
        return sBannerRefresher;
    }

    /**
     * Handler created with the no-argument constructor, so it binds to the Looper of the thread
     * that first calls getBannerRefresher.
     */
    public static class BannerRefresher extends Handler {
        static final int MESSAGE_REFRESH_BANNER = 0;
        public static final boolean DEBUG_HANDLER = false;
        private final WeakReference<NativeAdsMachine> mNativeAdsMachine;

        BannerRefresher(final NativeAdsMachine machine) {
            mNativeAdsMachine = new WeakReference<>(machine);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 triggers a refresh, and nothing happens once the owning machine
            // has been garbage-collected.
            if (msg.what == MESSAGE_REFRESH_BANNER) {
                NativeAdsMachine machine = mNativeAdsMachine.get();
                if (machine != null) {
                    machine.onBannerRefreshTick();
                }
            }
        }
    }

    /**
     * Loads a new banner ad and, on success, refreshes the banner. A failed load does nothing, so
     * the next tick is queued only when a banner is rendered again or by the cooling branch below.
     */
    private void onBannerRefreshTick() {
        loadNativeAdForLocation(NativeAdLocation.BANNER, new OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(boolean loadResult) {
                if (loadResult) {

                    // A new ad with the same text as the one last shown starts cooling, but only
                    // if a regular banner is loaded to show instead. The tick is pushed ten
                    // minutes ahead, so that later tick clears cooling through the else branch.
                    if (sameNativeBannerAd() && !mIsNativeBannerInCooling && sAdsModule.isBannerAdLoaded()) {
                        Logger.logmsg("SameAd", "Native ad is the same and not in cooling switching to regular");
                        mIsNativeBannerInCooling = true;
                        getBannerRefresher().removeMessages(0);
                        getBannerRefresher().sendEmptyMessageDelayed(0, Interval.getMillisecondsFromMinutes(10));
                    } else {
                        Logger.logmsg("SameAd", "Replacing native ad with another one");
                        mIsNativeBannerInCooling = false;
                    }
                    // Runs in both branches; during cooling shouldShowNativeAdOnLocation refuses
                    // the native banner for this redraw.
                    sAdsModule.refreshBanner();
                }
            }
        });
    }

    /**
     * Compares headline and body text of the last shown banner ad with the currently stored banner
     * ad, checking a last-used content ad first and then a last-used app-install ad. For example,
     * a last content ad with headline "A" and body "B" matches a new app-install ad with the same
     * two texts.
     */
    private boolean sameNativeBannerAd() {
        try {
            // Because a load nulls the other type, at most one of mBannerAppInstall and
            // mBannerContentAd is set, so only one branch can compare.
            if (mBannerContentAdLastUsed != null) {
                if (mBannerAppInstall != null && mBannerContentAdLastUsed.getHeadline() != null) {
                    return mBannerContentAdLastUsed.getHeadline().toString().contentEquals(mBannerAppInstall.getHeadline())
                            && mBannerContentAdLastUsed.getBody().toString().contentEquals(mBannerAppInstall.getBody());
                } else if (mBannerContentAd != null && mBannerContentAdLastUsed.getHeadline() != null) {
                    return mBannerContentAdLastUsed.getHeadline().toString().contentEquals(mBannerContentAd.getHeadline())
                            && mBannerContentAdLastUsed.getBody().toString().contentEquals(mBannerContentAd.getBody());
                }
            }
            if (mBannerAppInstallLastUsed != null && mBannerAppInstallLastUsed.getHeadline() != null) {
                if (mBannerAppInstall != null) {
                    return mBannerAppInstallLastUsed.getHeadline().toString().contentEquals(mBannerAppInstall.getHeadline())
                            && mBannerAppInstallLastUsed.getBody().toString().contentEquals(mBannerAppInstall.getBody());
                } else if (mBannerContentAd != null && mBannerAppInstallLastUsed.getHeadline() != null) {
                    return mBannerAppInstallLastUsed.getHeadline().toString().contentEquals(mBannerContentAd.getHeadline())
                            && mBannerAppInstallLastUsed.getBody().toString().contentEquals(mBannerContentAd.getBody());
                }
            }
        }catch (NullPointerException e){
            // A null body or other null text aborts the comparison, and the method then reports
            // the ads as different.
            e.printStackTrace();
        }
        return false;
    }
}
