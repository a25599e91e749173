/*
 * Application subclass that prepares process-wide services before any activity runs: it installs
 * MultiDex, initialises the shared preferences manager, and uses the stored logging_enabled flag
 * (default false) to switch both logging settings. It then sets up the crash handler, and
 * optionally starts the ANR watcher and AppsFlyer analytics, each gated by its own enabled check.
 */
package gallatia.puzzle.main;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import gallatia.puzzle.analytics.AppsFlyerAnalytics;

import com.nortarix.global_module.ANRhandler.ANRhandler;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.utils.SharedPreferncesManager;

public class CarnivalApplication extends MultiDexApplication {
    public static int GENERAL_TRACKER;
    private static final String TAG = "CarnivalApplication";
    public AppsFlyerAnalytics _AppsFlyerAnalytics;

    public enum TrackerName {
        APP_TRACKER,        GLOBAL_TRACKER
    }

    // Create MultiDex instance.
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences must be initialised before the two logging_enabled reads below, which depend
        // on it.
        SharedPreferncesManager.init(this);
        Logger.setJavaLogFlagEnable(SharedPreferncesManager.getBool("logging_enabled", false));

        // After a crash, the handler restarts the app on GallaTiaOriginal.
        CrashHandlerConfiguration configuration = new CrashHandlerConfiguration.Builder(this)
                .setHomeActivity(GallaTiaOriginal.class)
                .build();

        CrashHandler.getInstance().init(configuration);

        if (ANRhandler.isActive) {
            ANRhandler.create();
        }

        Logger.sLoggingEnabled = SharedPreferncesManager.getBool("logging_enabled", false);

        /*
         Appsflyer analytics
         */

        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();

        // AppsFlyer SDK init is skipped entirely when the singleton reports it is disabled; only a
        // log line records which path ran.
        if (_AppsFlyerAnalytics.isEnabled()) {
            Logger.logmsg("nortarix_appsflyer", "Carnival app asking to init AppsFlyer SDK");
            _AppsFlyerAnalytics.initAppsFlyer(this);
        } else {
            Logger.logmsg("nortarix_appsflyer", "AppsFlyer is not enabled");
        }

    }
}
