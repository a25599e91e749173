/*
 * Opens NativAdActivity the way the game does, with a request code and the screen height and width
 * as extras, and builds the screen from the intent that was started. Checks that its native
 * app-install layout is in place and that no ads_exception_catch event is logged. Closing the
 * screen and delivering its result to the game's activity must send callBackAdFinished.
 */
package com.nortarix.monetization.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import gallatia.puzzle.GameSide;
import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class NativAdActivityTest extends ShellTest {

    @Test
    public void nativeAdScreenOpensWithItsLayoutAndItsClosingEndsTheInterstitialFlow() throws Exception {
        GallaTiaOriginal game = launch().get();
        Intent request = new Intent(game, NativAdActivity.class)
                .putExtra("requestCode", AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE)
                .putExtra("screenHeight", 1000)
                .putExtra("screenWidth", 600);
        game.startActivityForResult(request, AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE);
        // The screen is built from the intent taken from the game's shadow, so the extras reach
        // the activity.
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(NativAdActivity.class.getName(), started.getComponent().getClassName());

        // setup runs the activity through create, start and resume, so the layout is inflated
        // before the views are looked up.
        NativAdActivity screen = Robolectric.buildActivity(NativAdActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.native_ad_view) instanceof NativeAppInstallAdView);
        assertTrue(screen.findViewById(R.id.appinstall_media) instanceof MediaView);
        for (int id : new int[]{R.id.appinstall_app_icon, R.id.appinstall_headline, R.id.appinstall_body,
                R.id.appinstall_call_to_action, R.id.main_container, R.id.midbar, R.id.cta_con, R.id.ad}) {
            assertNotNull(screen.findViewById(id));
        }
        assertFalse(logs("FirebaseAnalytics").stream().anyMatch(event -> event.contains("ads_exception_catch")));

        screen.finish();
        // Even a cancelled result for the interstitial request code gives the game
        // callBackAdFinished.
        shadowOf(game).receiveResult(started, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("callBackAdFinished"), GameSide.received());
    }
}
