/*
 * Provides a lazily created AppsFlyer analytics holder and a set of static event methods for
 * levels, ads, banners, interstitials, rewarded videos, purchases and popups. The instance methods
 * and static event methods have empty bodies, so calls to them return without any effect.
 * isEnabled reports false, because the flag starts false and nothing in the class assigns it. The
 * campaign callback is declared native, so its work is done outside Java.
 */
package gallatia.puzzle.analytics;

import android.app.Application;

import com.android.billingclient.api.Purchase;

public class AppsFlyerAnalytics {

    /**
     * Built on the first getInstance call and then reused; the constructor is protected, so
     * subclasses and classes in this package can still create more instances.
     */
    private static AppsFlyerAnalytics instance = null;
    private static int iCurrentLevel;
    private boolean isEnable = false;
    private String AF_DEV_KEY = "APPSFLYER_DEV_KEY_PLACEHOLDER";
    private static boolean didCallInstallConversionData = false;

    static Purchase purchaseOnVerify;

    protected AppsFlyerAnalytics() {

    }

    /**
     * Always returns false here, because isEnable is initialised to false and no code in this
     * class sets it.
     */
    public boolean isEnabled() {
        return isEnable;
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static AppsFlyerAnalytics getInstance() {
        if (instance == null) {
            instance = new AppsFlyerAnalytics();
        }
        return instance;
    }

    /**
     * Declared native with no Java body, so calling it before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native static void callBackWithCampaignName(String campaign);

    private void initSdK(Application application) {
    }

    public void initAppsFlyer(Application application) {
    }


    public static void verifyDeveloperPayloadByApsFlayer(com.android.billingclient.api.Purchase purchase) {
    }

    public void checkAppsflyerValidationCallBack() {

    }


    public void trackEventAppsFlyerPaidEvent(String currencyId, long price, String sku, int itemId, String logOC, String source) {

    }

    public void trackEventAppsFlyerAppOpenTap() {

    }

    public static void trackEventAppsFlyerLevelStarted(int level, int skill, int lifes) {


    }

    public static void trackEventAppsFlyerLevelUp(int level, int score, int bestScore, int pop, int screenID, String source) {

    }

    public static void trackEventAppsFlyerLevelReached(int level) {

    }


    public static void trackEventAppsFlyerAdTap() {

    }

    public static void trackEventAppsFlyerBannerTap(String bannerName) {

    }

    public static void trackEventAppsFlyerBannerShow(String bannerName) {

    }

    public static void trackEventAppsFlyerInterstitialTap(String interName) {

    }

    public static void trackEventAppsFlyerInterstitialShow(String interName) {

    }

    public static void reportVideoTap(String rewardName) {

    }

    public static void reportVideoStarted(String rewardName) {


    }

    public static void reportVideoEnded(String rewardName) {


    }

    public static void trackEventAppsFlyerInapp() {


    }

    public static void trackEventIAd(String type, String name, String campaign) {

    }

    public static void trackEventAppsFlyerLevel(int level, int starAnimation) {


    }

    public static void trackEventAppsFlyerDailyBonusPopup(int bubblesLeft, int movesLeft, int time, int animation, int endTime, int dailyBonusRewardDay, String expiryDate, String claimDate) {


    }
    public static void trackEventAppsFlyerStarterPack(int secondsLeft) {


    }
}
