/*
 * Checks what AdsModule does with the consent answer, the user's EEA location and the
 * non-personalised-ads choice. The results show up as values in its shared preferences, as user
 * properties and consent calls in the logs, and as setUserInEea calls to the game. The game hears
 * its location only once it counts as loaded, through sIsCocosLoaded or cocosLoaded; before that
 * the answer waits in preferences. A fixed ANDROID_ID is written before each test so the hashed
 * test-device id in the logs is known.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

import gallatia.puzzle.GameSide;
import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Consent, the EEA location and non-personalised ads, through AdsModule as the program creates it.
 */
public class ConsentTest extends ShellTest {
    /**
     * Written as ANDROID_ID; its upper-case hash from AdsModule.md5 is the id the consent and ads
     * SDKs log for this device.
     */
    private static final String DEVICE_ID = "0123456789abcdef";
    private static final String HASHED_DEVICE_ID = AdsModule.md5(DEVICE_ID).toUpperCase();

    @Before
    public void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** What the game was told of the user's location. */
    private static List<String> eeaCalls() throws InterruptedException {
        // Keeps only the location calls, so other calls the game gets during launch do not affect
        // the checks.
        return GameSide.received().stream().filter(call -> call.startsWith("setUserInEea")).collect(Collectors.toList());
    }

    private static SharedPreferences prefs() {
        // The shared preferences from AdsModule's bridge, where the EEA and children flags are
        // kept.
        return AdsModule.sBridge.getSharedPreferncesInstance();
    }

    /**
     * With the fr-rFR locale the consent request answers in the EEA; the tests without it get an
     * answer outside the EEA.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void consentAnswerIsStoredUntilTheGameLoadsThenHandedOver() throws Exception {
        launch();
        // Launch stores the answer and logs it as user properties, but holds it back from the
        // game, which is not loaded yet.
        assertTrue(logs("FirebaseAnalytics").contains("User property isInEea=true"));
        assertTrue(logs("FirebaseAnalytics").contains("User property useNPA=false"));
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        assertEquals(List.of(), eeaCalls());

        GallaTiaOriginal.cocosLoaded();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("setUserInEea(true)"), eeaCalls());
    }

    @Test
    public void consentAnswerAfterTheGameLoadedGoesToItUnlessStored() throws Exception {
        // The game counts as loaded before start-up, so the answer goes to it during launch.
        AdsModule.sIsCocosLoaded = true;
        launch();
        assertEquals(List.of("setUserInEea(false)"), eeaCalls());
        // The consent request also registers this device's hashed id as a test device.
        assertTrue(logs("ConsentInformation").contains("Test device added: " + HASHED_DEVICE_ID));

        // The answer was stored by the first launch, so the second one does not tell the game
        // again and the list still holds one call.
        launch();
        assertEquals(List.of("setUserInEea(false)"), eeaCalls());
    }

    @Test
    public void failedConsentRequestOnlyLogs() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline the consent request fails, and nothing is stored, logged as a user property or
        // sent to the game.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdsModule.sIsCocosLoaded = true;
        launch();
        assertFalse(prefs().contains(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA));
        assertFalse(logs("FirebaseAnalytics").stream().anyMatch(message -> message.startsWith("User property")));
        assertEquals(List.of(), eeaCalls());
    }

    @Test
    public void nonPersonalisedAdsChoiceIsStoredAndTagsRequestsForChildren() {
        launch();
        AdsModule ads = AdsModule.getInstance();
        // -1 on both getters means no choice has been made yet.
        assertEquals(-1, ads.getUserUseNonPersonalizedAds());
        assertEquals(-1, ads.getUserUsePersonalizedAds());

        // Choosing non-personalised ads sets the getters to 1 and 0, stores the children tag, and
        // sets the consent status and a request configuration with tagForChildDirectedTreatment=1.
        AdsModule.setUseNonPersonalizedAds(true);
        assertEquals(1, ads.getUserUseNonPersonalizedAds());
        assertEquals(0, ads.getUserUsePersonalizedAds());
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertTrue(logs("ConsentInformation").contains("Consent status set to NON_PERSONALIZED"));
        assertTrue(logs("MobileAds").contains("Request configuration set: tagForChildDirectedTreatment=1, testDeviceIds=[]"));

        // Choosing personalised ads removes the children key instead of storing false.
        AdsModule.setUseNonPersonalizedAds(false);
        assertEquals(0, ads.getUserUseNonPersonalizedAds());
        assertEquals(1, ads.getUserUsePersonalizedAds());
        assertFalse(prefs().contains(AdsModule.KEY_TAG_FOR_CHILDREN));
        assertTrue(logs("ConsentInformation").contains("Consent status set to PERSONALIZED"));
    }

    @Test
    public void locationSetToEeaMakesThisATestDeviceAndTellsTheGame() throws Exception {
        launch();
        // Forcing the EEA location registers the hashed id with the EEA debug geography, stores
        // the flag and tells the game without any looper idle.
        AdsModule.setLocationToEEA(true);
        assertTrue(logs("ConsentInformation").contains("Test device added: " + HASHED_DEVICE_ID));
        assertTrue(logs("ConsentInformation").contains("Debug geography set to DEBUG_GEOGRAPHY_EEA"));
        assertTrue(prefs().getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        assertEquals(List.of("setUserInEea(true)"), GameSide.received());
    }

    @Test
    public void mediationTestMenuMakesThisAnAdMobTestDeviceAndOpens() {
        GallaTiaOriginal activity = launch().get();
        // The menu registers the hashed id as an AdMob test device and then starts the mediation
        // test suite's activity.
        AdsModule.startAdmobMediationTestMenu();
        assertTrue(logs("MobileAds").contains("Request configuration set: tagForChildDirectedTreatment=-1, testDeviceIds=["
                + HASHED_DEVICE_ID + ", " + HASHED_DEVICE_ID + "]"));
        Intent suite = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediationTestSuite.ACTION_LAUNCH, suite.getAction());
    }
}
