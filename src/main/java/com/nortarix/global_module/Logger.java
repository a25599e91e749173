package com.nortarix.global_module;

import android.util.Log;

import java.util.Locale;

/**
 * Logs under one or several tags while logging is enabled. Both switches come from the
 * "logging_enabled" preference: sLoggingEnabled tells the modules to build their log messages,
 * and the Java log flag lets logmsg write them.
 */
public class Logger {
    public static final String INTER_STATIC = "nortarix_inter_static";
    public static final String INTER_EXIT = "nortarix_inter_exit";

    /**
     * Public so modules can test it before building messages; logmsg itself checks only
     * sJavaLogFlagEnable.
     */
    public static boolean sLoggingEnabled = false;
    private static boolean sJavaLogFlagEnable = false;

    public static void setJavaLogFlagEnable(boolean isEnabled) {
        sJavaLogFlagEnable = isEnabled;
    }

    public static boolean isLoggingEnabled() {
        return sLoggingEnabled;
    }

    public static void logmsg(String tag, String format, Object... args) {
        logmsg(new String[]{tag}, format, args);
    }

    /**
     * The message is formatted only when arguments are given, so a format with placeholders and
     * no arguments is logged as it is.
     */
    public static void logmsg(String[] tags, String format, Object... args) {
        // A null format is dropped rather than logged.
        if (!sJavaLogFlagEnable || format == null) {
            return;
        }
        // With arguments, "count %d" and 5 give "count 5"; the default locale decides the digits.
        String message = args == null || args.length == 0 ? format : String.format(Locale.getDefault(), format, args);
        // The same message goes once under each tag; an empty tags array logs nothing.
        for (String tag : tags) {
            Log.i(tag, message);
        }
    }
}
