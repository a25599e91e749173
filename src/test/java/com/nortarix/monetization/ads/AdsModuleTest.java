/*
 * Drives AdsModule's static entry points the way the game calls them, and checks three things:
 * what reaches the game through GameSide, what the ad SDK and analytics logged, and which views or
 * dialogs appeared. Each test calls launch(), sometimes after cutting the network or setting a
 * remote-config key, and then moves the main looper on. idleMainLooper runs only the tasks that
 * are due now, while idleFor moves the clock forward so delayed steps, such as an ad closing, also
 * run. A remote-config key has to be set before the launch that reads it.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import gallatia.puzzle.GameSide;
import gallatia.puzzle.R;
import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.ironsource.mediationsdk.IronSource;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/**
 * The game's ad calls, through AdsModule's static entry points as the game makes them.
 */
public class AdsModuleTest extends ShellTest {
    /**
     * How long a shown ad stays open before it closes by itself; idling this long lets its close
     * callbacks run.
     */
    private static final Duration AD_PLAYS = Duration.ofMillis(IronSource.AD_DURATION_MILLIS);

    /**
     * The application's connectivity service; its Robolectric shadow sets the active network, so a
     * test can launch offline and later come back online.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Moves the main looper's clock forward and runs every task posted with a delay up to that
     * point, unlike idleMainLooper, which runs only the tasks already due.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void rewardedVideoShowsAndRewardsTheGame() throws Exception {
        // A video is already loaded right after launch, yet the game is told of it only after
        // cocosLoaded and an idle of the looper.
        launch();
        assertTrue(AdsModule.hasVideoAd());
        // Loaded before the game: handed over when the game loads.
        assertEquals(List.of(), GameSide.received());
        GallaTiaOriginal.cocosLoaded();
        ShadowLooper.idleMainLooper();
        assertTrue(GameSide.received().contains("callBackVideoAvailable(true)"));

        // Showing marks the video as used at once, so hasVideoAd turns false while the ad is still
        // open, and the finish callback must not arrive yet.
        AdsModule.showVideo("zone_coins");
        ShadowLooper.idleMainLooper();
        assertFalse(AdsModule.hasVideoAd());
        assertFalse(GameSide.received().contains("callBackVideoFinished(zone_coins,false)"));

        // After the ad's running time it closes: availability drops to false and the finish
        // callback carries the zone and false, unlike the true sent when no video could be shown.
        // The received list is the assertion message, so a failure shows what the game got.
        idleFor(AD_PLAYS);
        List<String> received = GameSide.received();
        assertTrue(received.toString(), received.contains("callBackVideoAvailable(false)"));
        assertTrue(received.toString(), received.contains("callBackVideoFinished(zone_coins,false)"));
        // The next video loads after this one closed.
        ShadowLooper.idleMainLooper();
        assertTrue(AdsModule.hasVideoAd());
    }

    @Test
    public void missingVideoEndsAtOnceAndIsCountedForTheReport() throws Exception {
        // With no active network nothing loads at launch, so the show request has nothing to play.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        launch();
        assertFalse(AdsModule.hasVideoAd());

        // With no video loaded, showVideo reports the finish synchronously, with no looper idle,
        // passes true as the second argument, and never asks the SDK to show.
        AdsModule.showVideo("zone_life");
        assertEquals(List.of("callBackVideoFinished(zone_life,true)"), GameSide.received());
        assertFalse(logs("IronSource").contains("showRewardedVideo"));

        // The next start reports the miss.
        launch();
        // The miss is reported as an analytics event keyed by ad kind with its count, here one
        // rewarded video.
        assertTrue(logs("FirebaseAnalytics").contains("Event ads_could_not_show {RewardedVideo=1}"));
    }

    @Test
    public void interstitialShowsOverTheLayerAndEndsWhenClosed() throws Exception {
        // mActivityContentView is the activity's content group; the interstitial flow adds its
        // layer there as the last child.
        GallaTiaOriginal activity = launch().get();
        ViewGroup content = activity.mActivityContentView;
        assertTrue(IronSource.isInterstitialReady());

        AdsModule.showFullScreenAdPopup();
        ShadowLooper.idleMainLooper();
        assertTrue(logs("IronSource").contains("showInterstitial"));
        // The newest child is the layer added for the interstitial, recognised by its bg drawable
        // background.
        View layer = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.bg, shadowOf(layer.getBackground()).getCreatedFromResId());
        // While the ad is open the game hears nothing; callBackAdFinished comes only when it
        // closes.
        assertEquals(List.of(), GameSide.received());

        // The wait runs 400 ms past the ad's length so that steps posted after the close also run;
        // by then the game got exactly one callBackAdFinished and the layer is out of the view
        // tree.
        idleFor(AD_PLAYS.plusMillis(400));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
        assertEquals(-1, content.indexOfChild(layer));
    }

    @Test
    public void interstitialEndsAtOnceWhenNothingLoadedOrForPremium() throws Exception {
        // Keeps the connected NetworkInfo so it can be put back after launching offline.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        launch();
        // Even with nothing loaded the flow ends: callBackAdFinished arrives within 200 ms, so the
        // game is not left waiting.
        AdsModule.showFullScreenAdPopup();
        idleFor(Duration.ofMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());

        GameSide.clear();
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Ten seconds online gives the failed interstitial load time to be retried and succeed.
        idleFor(Duration.ofSeconds(10));
        assertTrue(IronSource.isInterstitialReady());
        // Premium switches the interstitial off even though one is ready: the game gets
        // callBackAdFinished and the SDK is not asked to show.
        AdsModule.updateIsPremium(true);
        AdsModule.showFullScreenAdPopup();
        idleFor(Duration.ofMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
        assertFalse(logs("IronSource").contains("showInterstitial"));
    }

    @Test
    public void exitInterstitialShowsOnlyWhenRemoteConfigTurnsItOn() throws Exception {
        // The exit interstitial is off by default, so the call only ends the flow.
        launch();
        AdsModule.showExitFullScreenAdPopup();
        idleFor(Duration.ofMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
        assertFalse(logs("IronSource").contains("showInterstitial"));

        GameSide.clear();
        // The key is set before the second launch, and only after that launch does getInterOnExit
        // return an object.
        setRemoteConfig(RemoteConfigManger.KEY_SHOW_INTERSTITIAL_ON_EXIT, true);
        launch();
        assertNotNull(AdsModule.getInstance().getInterOnExit());
        // The overload with a boolean argument, called with false, still shows the exit
        // interstitial, which reports itself showing while the ad is open.
        AdsModule.showExitFullScreenAdPopup(false);
        ShadowLooper.idleMainLooper();
        assertTrue(logs("IronSource").contains("showInterstitial"));
        assertTrue(AdsModule.getInstance().getInterOnExit().isShowing());
        idleFor(AD_PLAYS.plusMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
    }

    @Test
    public void mainInterstitialShowsAgainAndAgainWhileTheExitOneIsOn() throws Exception {
        // With the exit interstitial on, this checks that the main interstitial keeps loading and
        // showing after each close.
        setRemoteConfig(RemoteConfigManger.KEY_SHOW_INTERSTITIAL_ON_EXIT, true);
        ViewGroup content = launch().get().mActivityContentView;
        // Child count before any ad: each round adds one layer and must come back to this number.
        int children = content.getChildCount();
        for (int shown = 1; shown <= 3; shown++) {
            GameSide.clear();
            AdsModule.showFullScreenAdPopup();
            ShadowLooper.idleMainLooper();
            assertEquals(children + 1, content.getChildCount());
            idleFor(AD_PLAYS.plusMillis(400));
            assertEquals(List.of("callBackAdFinished"), GameSide.received());
            assertEquals(children, content.getChildCount());
            // The IronSource log keeps growing across rounds, so the count of showInterstitial
            // entries equals the round number.
            assertEquals(shown, logs("IronSource").stream().filter("showInterstitial"::equals).count());
            // Runs the tasks queued by the close before the next round starts.
            ShadowLooper.idleMainLooper();
        }

        // After three main-interstitial rounds the exit interstitial still shows.
        AdsModule.showExitFullScreenAdPopup();
        ShadowLooper.idleMainLooper();
        assertTrue(AdsModule.getInstance().getInterOnExit().isShowing());
    }

    @Test
    public void staticInterstitialShowsOnlyWhenRemoteConfigTurnsItOnElseCountsAMiss() throws Exception {
        launch();
        // Passing true asks for the static interstitial; with its key off the call ends at once
        // and shows nothing.
        AdsModule.showFullScreenAdPopup(true);
        idleFor(Duration.ofMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
        assertFalse(logs("IronSource").contains("showInterstitial"));

        GameSide.clear();
        setRemoteConfig(RemoteConfigManger.KEY_SHOW_STATIC_INTERSTITIAL, true);
        launch();
        // The call made while the key was off counted as a miss, and this launch reports it as one
        // Interstitial.
        assertTrue(logs("FirebaseAnalytics").contains("Event ads_could_not_show {Interstitial=1}"));
        AdsModule.showFullScreenAdPopup(true);
        ShadowLooper.idleMainLooper();
        assertTrue(logs("IronSource").contains("showInterstitial"));
        // The ad reaches IronSource, yet getSelectedInterstitial does not report showing, so this
        // path does not go through the selected interstitial.
        assertFalse(AdsModule.getInstance().getSelectedInterstitial().isShowing());
        idleFor(AD_PLAYS.plusMillis(200));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
    }

    @Test
    public void progressDialogShowsBeforeTheInterstitialWhenRemoteConfigTurnsItOn() throws Exception {
        setRemoteConfig(RemoteConfigManger.KEY_SHOW_PROGRESS_DIALOG_BEFORE_INTER, true);
        launch();
        AdsModule.showFullScreenAdPopup();
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the dialog shown most recently: here a ProgressDialog, shown
        // before the ad is requested.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertFalse(logs("IronSource").contains("showInterstitial"));

        // Within two seconds the dialog is dismissed, and only then is the interstitial shown.
        idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertTrue(logs("IronSource").contains("showInterstitial"));
        idleFor(AD_PLAYS.plusMillis(400));
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
    }

    @Test
    public void failedLoadRetriesAfterTenSecondsAndExpiredAdReloadsOnResume() throws Exception {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ActivityController<GallaTiaOriginal> controller = launch();
        // Offline at launch, both the interstitial and the video fail to load.
        assertFalse(IronSource.isInterstitialReady());
        assertFalse(AdsModule.hasVideoAd());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // At nine seconds nothing has loaded, and at ten both ads are ready, so the load is
        // retried on a ten-second timer rather than when the network returns.
        idleFor(Duration.ofSeconds(9));
        assertFalse(AdsModule.hasVideoAd());
        idleFor(Duration.ofSeconds(1));
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(AdsModule.hasVideoAd());

        // The expiry time comes from remote config in minutes. One minute past it the loaded
        // interstitial is expired, and a pause and resume of the activity replaces it with a fresh
        // one.
        int expirationMinutes = RemoteConfigManger.getInstance().getExpirationTimeForInterstitialsMinutes();
        assertFalse(AdsModule.getInstance().getSelectedInterstitial().isExpired());
        idleFor(Duration.ofMinutes(expirationMinutes + 1));
        assertTrue(AdsModule.getInstance().getSelectedInterstitial().isExpired());
        controller.pause().resume();
        assertFalse(AdsModule.getInstance().getSelectedInterstitial().isExpired());
    }

    @Test
    public void nativeAdScreenResultEndsTheInterstitialFlowOnlyForItsCodes() throws Exception {
        GallaTiaOriginal activity = launch().get();
        // Two codes belong to the native ad screens and 1234 is unrelated. Each gets RESULT_OK,
        // and only the two ad codes produce callBackAdFinished.
        for (int requestCode : new int[]{AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE,
                AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE, 1234}) {
            Intent screen = new Intent("native_ad_" + requestCode);
            activity.startActivityForResult(screen, requestCode);
            shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("callBackAdFinished", "callBackAdFinished"), GameSide.received());
    }
}
