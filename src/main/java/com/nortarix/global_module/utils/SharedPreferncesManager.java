package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences file, the default one, which the Play Games layer also uses.
 */
public class SharedPreferncesManager {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // The application context, so the static field holds no activity.
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean isInitialised() {
        return sPreferences != null;
    }

    public static SharedPreferences getInstance() {
        return sPreferences;
    }

    /**
     * init must have run first; until then sPreferences is null.
     */
    public static boolean getBool(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }
}
