/*
 * Holds the native ad settings for each ad location (enabled, native-first priority, ban on
 * regular ads) in static flags. The static initializer seeds these flags from hard-coded defaults.
 * setNativeAdsConfig then overwrites them by reading one JSON string per location from Firebase
 * Remote Config. For each location, handleFireBaseResults maps the location to its key, parses the
 * JSON and writes the three flags through setIson, setHasPriority and setShouldBanRegularFlag. The
 * public getters return the flags as last written.
 */
package com.nortarix.monetization.ads;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdsRemoteConfig {
  private static final String DEFAULT_VALUE_NATIVE_AD = "native";
  private static final String DEFAULT_VALUE_REGULAR_AD = "regular";

  private static final String KEY_ENABLED = "enabled";
  private static final String KEY_PRIORITY = "priority";

  private static final String KEY_NATIVE_BANNER = "native_ad_banner";
  private static final String KEY_NATIVE_INTERSTITIAL = "native_ad_interstitial";
  private static final String KEY_NATIVE_SESSION_START = "native_session_start";

  /**
   * An enabled value of 0 turns a location off; the code compares these values with 1, so every
   * location starts off.
   */
  private static final Map<NativeAdLocation, Integer> DEFAULT_VALUES_ENABLED = new HashMap<>(3);
  /**
   * Each location's default priority is "regular,native", so regular ads come first.
   */
  private static final Map<NativeAdLocation, String> DEFAULT_VALUES_PRIORITY = new HashMap<>(3);

  /**
   * The ban flags start false and change only after a location's Remote Config JSON parses.
   */
  private static boolean sBanRegularInterstitialAd = false;
  private static boolean sBanRegularBannerAd = false;
  private static boolean sBanRegularSessionStartAd = false;

  // Initialized from the default maps in the static block below
  private static boolean sIsNativeInterstitialOn;
  private static boolean sIsNativeBannerOn;
  private static boolean sIsSessionStartOn;
  private static boolean sIsNativeBannerHasPriority;
  private static boolean sIsNativeInterstitialHasPriority;
  private static boolean sIsNativeSessionStartHasPriority;

  static {
    // Both default maps must be filled before the flags below are derived, because those lines
    // unbox map values and would throw on a missing entry.
    DEFAULT_VALUES_ENABLED.put(NativeAdLocation.BANNER, 0);
    DEFAULT_VALUES_ENABLED.put(NativeAdLocation.INTERSTITIAL, 0);
    DEFAULT_VALUES_ENABLED.put(NativeAdLocation.SESSION_START, 0);

    DEFAULT_VALUES_PRIORITY.put(
        NativeAdLocation.BANNER,
        generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
    DEFAULT_VALUES_PRIORITY.put(
        NativeAdLocation.INTERSTITIAL,
        generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
    DEFAULT_VALUES_PRIORITY.put(
        NativeAdLocation.SESSION_START,
        generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));

    // With the defaults, "regular,native" has "regular" as its first token, so all six flags start
    // false.
    sIsNativeInterstitialOn =
        (DEFAULT_VALUES_ENABLED.get(NativeAdLocation.INTERSTITIAL) == 1);
    sIsNativeBannerOn =
        (DEFAULT_VALUES_ENABLED.get(NativeAdLocation.BANNER) == 1);
    sIsSessionStartOn =
        (DEFAULT_VALUES_ENABLED.get(NativeAdLocation.SESSION_START) == 1);
    sIsNativeBannerHasPriority =
        getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.BANNER))
            .contentEquals(DEFAULT_VALUE_NATIVE_AD);
    sIsNativeInterstitialHasPriority =
        getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.INTERSTITIAL))
            .contentEquals(DEFAULT_VALUE_NATIVE_AD);
    sIsNativeSessionStartHasPriority =
        getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.SESSION_START))
            .contentEquals(DEFAULT_VALUE_NATIVE_AD);
  }

  /** Reads the native ads configuration for every location. */
  static void setNativeAdsConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
    /*
    For each location we read from firebase whether it is on, whether native/regular has priority
    and whether the regular ad should be banned.
     */
    for (NativeAdLocation nativeAdLocation : NativeAdLocation.values()) {
      // Each location is processed on its own; an empty or unparsable value keeps that location's
      // earlier flags.
      handleFireBaseResults(firebaseRemoteConfig, nativeAdLocation);
    }
  }

  public static boolean isIsNativeInterstitialOn() {
    return sIsNativeInterstitialOn;
  }

  public static boolean isNativeSessionStartOn() {
    return sIsSessionStartOn;
  }

  public static boolean isNativeBannerOn() {
    return sIsNativeBannerOn;
  }

  public static boolean isIsNativeBannerHasPriority() {
    return sIsNativeBannerHasPriority;
  }

  public static boolean isIsNativeInterstitialHasPriority() {
    return sIsNativeInterstitialHasPriority;
  }

  public static boolean isIsNativeSessionStartHasPriority() {
    return sIsNativeSessionStartHasPriority;
  }

  public static boolean shouldBanRegularBannerAd() {
    return sBanRegularBannerAd;
  }

  public static boolean shouldBanRegularInterstitialAd() {
    return sBanRegularInterstitialAd;
  }

  public static boolean shouldBanRegularSessionStartAd() {
    return sBanRegularSessionStartAd;
  }

  // Create the default values for enablement and a default priority for each native ad type:
  // disabled, with regular first and then native
  private static String getDefaultStringJsonParams(final NativeAdLocation nativeAdLocation) {
    JSONObject defaultJSON = new JSONObject();
    try {
      // With the defaults, the JSON holds enabled 0 and priority "regular,native"; if put throws,
      // the partly filled object is still returned.
      defaultJSON.put(KEY_ENABLED, DEFAULT_VALUES_ENABLED.get(nativeAdLocation));
      defaultJSON.put(KEY_PRIORITY, DEFAULT_VALUES_PRIORITY.get(nativeAdLocation));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return defaultJSON.toString();
  }

  // Setup priorities for better readability
  private static String generatePriorityString(
      final String firstString, final String secondString) {
    // For example, ("regular", "native") gives "regular,native", the format that
    // handleFireBaseResults splits on commas.
    return firstString.concat(",").concat(secondString);
  }

  // Short expiration while logging is enabled, for local debugging
  private static int setFireBaseExpiration(FirebaseRemoteConfig firebaseRemoteConfig) {
    // Returns seconds: 1 while logging is enabled, otherwise 43200, which is 12 hours.
    return (Logger.isLoggingEnabled())
        ? 1 // Quickly for development (1 second)
        : 43200;
  }

  /**
   * Keys are the same three Remote Config keys that getFireBaseKeyForAdLocation returns, and
   * values are JSON strings in the same shape handleFireBaseResults parses.
   */
  private static HashMap<String, Object> getDefaultsMap() {
    final HashMap<String, Object> defaultsMap = new HashMap<>();

    defaultsMap.put(KEY_NATIVE_BANNER, getDefaultStringJsonParams(NativeAdLocation.BANNER));
    defaultsMap.put(
        KEY_NATIVE_INTERSTITIAL, getDefaultStringJsonParams(NativeAdLocation.INTERSTITIAL));
    defaultsMap.put(
        KEY_NATIVE_SESSION_START, getDefaultStringJsonParams(NativeAdLocation.SESSION_START));

    return defaultsMap;
  }

  // Receiving data from firebase
  private static void handleFireBaseResults(
      FirebaseRemoteConfig firebaseRemoteConfig, final NativeAdLocation nativeAdLocation) {
    final String firebaseResponse =
        firebaseRemoteConfig.getString(getFireBaseKeyForAdLocation(nativeAdLocation));

    // An empty value is only logged, and the location keeps its current flags.
    if (TextUtils.isEmpty(firebaseResponse)) {
      Logger.logmsg(
          "NativeAdsAdMob",
          String.format(Locale.getDefault(), "Configuration for %s is empty", nativeAdLocation.name()));
    } else {
      Logger.logmsg(
          "NativeAdsAdMob",
          String.format(
              Locale.getDefault(),
              "Configuration for %s is %s",
              nativeAdLocation.name(),
              firebaseResponse));
      try {
        final JSONObject nativeLocationParams = new JSONObject(firebaseResponse);
        // A location is on only when "enabled" equals 1 and native ads are enabled globally. A
        // missing or non-numeric "enabled" falls back to the default 0. For example, {"enabled":1}
        // with native ads off globally still gives false.
        setIson(
            nativeAdLocation,
            nativeLocationParams.optInt(KEY_ENABLED, DEFAULT_VALUES_ENABLED.get(nativeAdLocation))
                    == 1
                && RemoteConfigManger.getInstance().isNativeAdsEnabled());
        // A missing "priority" falls back to "regular,native".
        final String priorityOrder =
            nativeLocationParams.optString(KEY_PRIORITY, DEFAULT_VALUES_PRIORITY.get(nativeAdLocation));

        // Priority is formatted like this:
        // "native" - only native, regular is banned
        // "regular" - only regular
        // "native,regular" - native first
        // "regular,native" - regular first
        final String[] priorityOrderArray = priorityOrder.split(",");
        // Only the first token is compared, and it must match exactly, so "Native" or " native"
        // count as regular-first.
        final boolean isNativeAdFirst =
            priorityOrderArray[0].contentEquals(DEFAULT_VALUE_NATIVE_AD);
        setHasPriority(nativeAdLocation, isNativeAdFirst);

        // We should ban regular in case there's only our native ad and no regular.
        if (1 == priorityOrderArray.length) {
          // A single token bans regular ads only when it is "native"; "regular" alone gives false.
          setShouldBanRegularFlag(nativeAdLocation, isNativeAdFirst);
        } else {
          // Two or more tokens never ban regular ads; for example, "native,regular" gives priority
          // true and ban false.
          setShouldBanRegularFlag(nativeAdLocation, false);
        }
      } catch (JSONException e) {
        // Only the JSONObject constructor can throw here, so a parse failure leaves all three
        // flags for the location unchanged.
        Logger.logmsg(
            "NativeAdsAdMob",
            String.format(
                Locale.getDefault(),
                "Couldn't parse configuration %s for %s",
                firebaseResponse,
                nativeAdLocation.name()));
        e.printStackTrace();
      }
    }
  }

  /**
   * Each of the three setters writes the single static flag for the given location and logs the
   * new value. The public getters read these flags directly.
   */
  private static void setIson(final NativeAdLocation nativeAdLocation, final boolean isOn) {
    switch (nativeAdLocation) {
      case BANNER:
        sIsNativeBannerOn = isOn;
        break;
      case SESSION_START:
        sIsSessionStartOn = isOn;
        break;
      case INTERSTITIAL:
        sIsNativeInterstitialOn = isOn;
        break;
    }
    Logger.logmsg(
            "NativeAdsAdMob",
            String.format(
                    Locale.getDefault(),
                    "Setting native location %s enabled to %b ",
                    nativeAdLocation.name(),
                    isOn));
  }

  private static void setHasPriority(
      final NativeAdLocation nativeAdLocation, final boolean hasPriority) {
    switch (nativeAdLocation) {
      case BANNER:
        sIsNativeBannerHasPriority = hasPriority;
        break;
      case INTERSTITIAL:
        sIsNativeInterstitialHasPriority = hasPriority;
        break;
      case SESSION_START:
        sIsNativeSessionStartHasPriority = hasPriority;
        break;
    }
    Logger.logmsg(
        "NativeAdsAdMob",
        String.format(
            Locale.getDefault(),
            "Setting native location %s priority to %b ",
            nativeAdLocation.name(),
            hasPriority));
  }

  private static void setShouldBanRegularFlag(
      final NativeAdLocation nativeAdLocation, final boolean shouldBanRegular) {
    switch (nativeAdLocation) {
      case BANNER:
        sBanRegularBannerAd = shouldBanRegular;
        break;
      case INTERSTITIAL:
        sBanRegularInterstitialAd = shouldBanRegular;
        break;
      case SESSION_START:
        sBanRegularSessionStartAd = shouldBanRegular;
        break;
    }
    Logger.logmsg(
        "NativeAdsAdMob",
        String.format(
            Locale.getDefault(),
            "Setting native location %s ban regular to %b ",
            nativeAdLocation.name(),
            shouldBanRegular));
  }

  /**
   * Maps a location to its Remote Config key and returns null for any constant not listed.
   */
  private static String getFireBaseKeyForAdLocation(final NativeAdLocation nativeAdLocation) {
    switch (nativeAdLocation) {
      case BANNER:
        return KEY_NATIVE_BANNER;
      case INTERSTITIAL:
        return KEY_NATIVE_INTERSTITIAL;
      case SESSION_START:
        return KEY_NATIVE_SESSION_START;
    }
    return null;
  }

  /**
   * Returns the text before the first comma, for example "regular" for "regular,native"; priority
   * must not be null.
   */
  private static String getProirtyFromString(final String priority) {
    return priority.split(",")[0];
  }
}
