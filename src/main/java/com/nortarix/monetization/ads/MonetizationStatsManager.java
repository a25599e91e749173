package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

/**
 * Counts, per selector, the ads that could not show. The counts are kept in preferences until the
 * next start reports them as one analytics event.
 */
public class MonetizationStatsManager {
    public static final String EVENT_ADS_COULD_NOT_SHOW = "ads_could_not_show";
    private static final String KEY_PREFIX_COULD_NOT_SHOW = "could_not_show_";
    private static MonetizationStatsManager sInstance;

    public static synchronized MonetizationStatsManager getsInstance() {
        if (sInstance == null) {
            sInstance = new MonetizationStatsManager();
        }
        return sInstance;
    }

    /**
     * Synchronized, so two misses at once in this process are not both counted from the same
     * stored value.
     */
    public synchronized void onAdCouldNotShow(RemoteConfigManger.Selectors selector) {
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        // For example, could_not_show_Interstitial.
        String key = KEY_PREFIX_COULD_NOT_SHOW + selector.name();
        // apply writes to disk later, but the new count can be read from the same preferences at
        // once.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * Sends the counts kept since the last report, then clears them; sends nothing when none was
     * counted.
     */
    public synchronized void sendFireBaseReport(Activity activity) {
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        SharedPreferences.Editor editor = prefs.edit();
        Bundle params = new Bundle();
        for (RemoteConfigManger.Selectors selector : RemoteConfigManger.Selectors.values()) {
            String key = KEY_PREFIX_COULD_NOT_SHOW + selector.name();
            int count = prefs.getInt(key, 0);
            if (count > 0) {
                // The parameter is named after the selector, for example Interstitial=3.
                params.putInt(selector.name(), count);
                editor.remove(key);
            }
        }
        // Nothing was removed in this case, so the editor is left unapplied.
        if (params.isEmpty()) {
            return;
        }
        Logger.logmsg("nortarix_stats", "Reporting ads that could not show: %s", params);
        FirebaseAnalytics.getInstance(activity).logEvent(EVENT_ADS_COULD_NOT_SHOW, params);
        // Counts are cleared only after logEvent returns, so a throw before this line keeps them
        // for the next report.
        editor.apply();
    }
}
