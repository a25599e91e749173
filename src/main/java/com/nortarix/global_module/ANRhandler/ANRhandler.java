package com.nortarix.global_module.ANRhandler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Watchdog on the main thread: every interval it posts a tick to the main looper and reports,
 * with the main thread's stack, when the tick has not run by the end of the interval.
 */
public class ANRhandler extends Thread {
    private static final String TAG = "ANRhandler";
    public static final long TIMEOUT_MILLIS = 5000L;
    public static boolean isActive = true;
    private static ANRhandler sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, because the tick writes it on the main thread and the watchdog thread reads it.
     */
    private volatile boolean mAnswered;

    private ANRhandler() {
        super(TAG);
        // A daemon thread, so the watchdog never keeps the process alive by itself.
        setDaemon(true);
    }

    /**
     * Starts the one watchdog of the process; later calls keep it.
     */
    public static synchronized void create() {
        if (sInstance == null) {
            sInstance = new ANRhandler();
            sInstance.start();
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            mAnswered = false;
            mMainHandler.post(() -> mAnswered = true);
            try {
                Thread.sleep(TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the watchdog for good: create() will not restart it, since
                // sInstance stays set.
                return;
            }
            // While the main thread stays blocked, this reports once per interval: a 12 s block
            // that starts at a post logs twice.
            if (!mAnswered) {
                Thread mainThread = Looper.getMainLooper().getThread();
                // The Throwable only carries the main thread's frames, so the log shows where that
                // thread is stuck, not this one.
                Throwable mainStack = new Throwable("Main thread stack");
                mainStack.setStackTrace(mainThread.getStackTrace());
                Log.e(TAG, "ANR: the main thread did not answer in " + TIMEOUT_MILLIS + " ms", mainStack);
            }
        }
    }
}
