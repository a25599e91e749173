/*
 * Immutable settings for CrashHandler, built through Builder: the application context that starts
 * the restart intent and the home activity class the intent targets.
 */
package com.nortarix.global_module.crashhandler;

import android.app.Activity;
import android.content.Context;

/**
 * What the crash handler needs: the application context and the activity it restarts on.
 */
public class CrashHandlerConfiguration {
    private final Context mContext;
    private final Class<? extends Activity> mHomeActivity;

    private CrashHandlerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHomeActivity = builder.mHomeActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public Class<? extends Activity> getHomeActivity() {
        return mHomeActivity;
    }

    public static class Builder {
        private final Context mContext;
        private Class<? extends Activity> mHomeActivity;

        public Builder(Context context) {
            // Keeps the application context instead of the context passed in, so an activity given
            // here is not held for the life of the process.
            mContext = context.getApplicationContext();
        }

        public Builder setHomeActivity(Class<? extends Activity> homeActivity) {
            mHomeActivity = homeActivity;
            return this;
        }

        /**
         * build checks nothing, so a home activity that was never set stays null.
         */
        public CrashHandlerConfiguration build() {
            return new CrashHandlerConfiguration(this);
        }
    }
}
