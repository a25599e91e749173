/*
 * Turns any uncaught exception into a restart. Once init has installed the singleton as the
 * default handler, a crash logs the throwable, starts the configured home activity in a fresh task
 * and kills the current process.
 */
package com.nortarix.global_module.crashhandler;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Default uncaught-exception handler: after a crash on any thread it starts the home activity in
 * a new task and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();
    private CrashHandlerConfiguration mConfiguration;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(CrashHandlerConfiguration configuration) {
        mConfiguration = configuration;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception on thread " + thread.getName() + ", restarting the app", throwable);
        // mConfiguration is read here without a check, so init must run before any crash reaches
        // this method.
        Intent intent = new Intent(mConfiguration.getContext(), mConfiguration.getHomeActivity());
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the crashed task's activities so the home activity starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mConfiguration.getContext().startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
