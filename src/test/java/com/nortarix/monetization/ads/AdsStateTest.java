/*
 * Covers ad state beyond single shows: the banner popup and where it sits, native-ad priorities
 * from remote config, premium users, lifecycle calls reaching the ad SDK, the connectivity
 * callback, and the report of missed ads. Each test changes remote config, connectivity or a
 * static AdsModule flag before calling launch(), because start-up reads them. It then inspects the
 * popup, the looper, the connectivity shadow or the logs.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import gallatia.puzzle.GameSide;
import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The banner, premium users, the activity's lifecycle, the network and the stats report, through
 * the program as it starts.
 */
public class AdsStateTest extends ShellTest {

    /**
     * The connectivity service, whose shadow sets the active network and lists the registered
     * network callbacks.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The PopupWindow the application created most recently, or null if there is none; the banner
     * is shown in one.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The qualifiers fix the screen size and density that the placement numbers below depend on.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void bannerShowsCentredAtTheBottomAndStaysHiddenOnceRemoved() {
        // Makes getBannerHeight add 20 percent of the banner's height.
        setRemoteConfig(RemoteConfigManger.KEY_PERCENT_OF_BANNER_HEIGHT_TO_ADD, 20);
        GallaTiaOriginal activity = launch().get();

        AdsModule.showAdPopup();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The popup's content is a container whose first child is the IronSource banner layout.
        View banner = ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertTrue(banner instanceof IronSourceBannerLayout);
        // Idling lets the banner load finish; the banner then turns visible and isBannerAdLoaded
        // turns true.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AdsModule.getInstance().isBannerAdLoaded());

        // 1600 px wide at density 2: a 728 dp banner, 90 dp high, centred on the bottom edge.
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // (1600 - 1456) / 2 = 72 px from the left puts the 1456 px banner in the middle.
        assertEquals((1600 - 1456) / 2, position.x);
        // y is the decor height minus the 180 px banner, so the banner's bottom meets the screen's
        // bottom.
        assertEquals(activity.getWindow().getDecorView().getHeight() - 180, position.y);
        // 180 px plus 20 percent of it, 36 px, gives 216.
        assertEquals(180 + 36, AdsModule.getBannerHeight());

        // removeAds dismisses the popup synchronously.
        AdsModule.removeAds();
        assertFalse(popup.isShowing());

        // Removed before its load finished: it stays hidden.
        AdsModule.showAdPopup();
        AdsModule.removeAds();
        ShadowLooper.idleMainLooper();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void nativeOnlyBannerConfigKeepsTheRegularBannerBannedWhenALaterLocationListsBoth() {
        RemoteConfigManger.getInstance();
        Map<String, Object> defaults = RemoteConfigDefaultValues.getDefaults();
        // The banner location lists only native, while the session-start location lists regular
        // before native.
        defaults.put("native_ad_banner", "{\"enabled\":1,\"priority\":\"native\"}");
        defaults.put("native_session_start", "{\"enabled\":1,\"priority\":\"regular,native\"}");
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);

        // After both keys are parsed, the banner ban from its native-only entry holds, and the
        // session-start entry only allows regular ads at its own location.
        NativeAdsRemoteConfig.setNativeAdsConfig(FirebaseRemoteConfig.getInstance());
        assertTrue(NativeAdsRemoteConfig.shouldBanRegularBannerAd());
        assertFalse(NativeAdsRemoteConfig.shouldBanRegularSessionStartAd());
    }

    @Test
    public void premiumUserGetsNoBannerNorInterstitialButStillRewardedVideos() throws Exception {
        // The static premium flag is set before launch so that start-up sees it.
        AdsModule.sIsPremium = true;
        launch();

        AdsModule.showAdPopup();
        // For a premium user no popup is created and the banner height reads 0.
        assertNull(latestPopup());
        assertEquals(0, AdsModule.getBannerHeight());

        AdsModule.showFullScreenAdPopup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
        // The interstitial is not even loaded for premium, yet the flow still ends with
        // callBackAdFinished.
        assertFalse(logs("IronSource").contains("loadInterstitial"));

        // Premium leaves rewarded videos alone: one is loaded, and showing it reaches the SDK.
        assertTrue(AdsModule.hasVideoAd());
        AdsModule.showVideo("zone_premium");
        assertTrue(logs("IronSource").contains("showRewardedVideo"));
    }

    @Test
    public void pauseAndResumeReachTheAdsAndDestroyEndsThem() throws Exception {
        ActivityController<GallaTiaOriginal> controller = launch();
        // The activity's pause and resume reach the SDK as onPause and onResume.
        controller.pause();
        assertTrue(logs("IronSource").contains("onPause"));
        controller.resume();
        assertTrue(logs("IronSource").contains("onResume"));

        AdsModule.showAdPopup();
        AdsModule.showVideo("zone_destroyed");
        ShadowLooper.idleMainLooper();
        // Destroying the activity after a banner and a video were shown destroys the banner and
        // dismisses its popup.
        controller.pause().stop().destroy();
        assertTrue(logs("IronSource").contains("destroyBanner"));
        assertFalse(latestPopup().isShowing());
        // The video that was playing closes, but nothing is listening any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IronSource.AD_DURATION_MILLIS));
        assertFalse(GameSide.received().toString(), GameSide.received().contains("callBackVideoFinished(zone_destroyed,false)"));
    }

    @Test
    public void networkStateFollowsConnectivityCallbacks() {
        ActivityController<GallaTiaOriginal> controller = launch();
        ConnectivityManager connectivity = connectivity();
        // Start-up registers exactly one network callback; the test calls it by hand instead of
        // changing the network.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();

        // onAvailable and onLost set the state that both AdsModule.hasInternet and
        // GallaTiaOriginal.HasInternetConnection report.
        callback.onAvailable(connectivity.getActiveNetwork());
        assertTrue(AdsModule.hasInternet());
        assertTrue(GallaTiaOriginal.HasInternetConnection());
        callback.onLost(connectivity.getActiveNetwork());
        assertFalse(AdsModule.hasInternet());
        assertFalse(GallaTiaOriginal.HasInternetConnection());

        // Destroy unregisters the callback.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void missesAreCountedPerSelectorReportedOnceAtTheNextStartAndCleared() {
        // Offline, two video requests and one interstitial request all miss.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        launch();
        AdsModule.showVideo("zone_a");
        AdsModule.showVideo("zone_b");
        AdsModule.showFullScreenAdPopup();

        // The first relaunch reports the counts and the second finds them cleared, so one event is
        // logged, listing Interstitial=1 and RewardedVideo=2.
        launch();
        launch();
        List<String> reports = logs("FirebaseAnalytics").stream()
                .filter(message -> message.startsWith("Event " + MonetizationStatsManager.EVENT_ADS_COULD_NOT_SHOW))
                .collect(java.util.stream.Collectors.toList());
        assertEquals(List.of("Event ads_could_not_show {Interstitial=1, RewardedVideo=2}"), reports);
    }
}
