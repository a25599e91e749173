/*
 * Stand-in for Firebase's app initialisation (Firebase core, not rebuilt here). It keeps the app's
 * context for the other Firebase stand-ins and logs under the tag "FirebaseApp".
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static final String TAG = "FirebaseApp";
    private static FirebaseApp sDefaultApp;
    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    /**
     * Initialises the default app once; later calls return it.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefaultApp == null) {
            // Always succeeds here; Firebase returns null when no options are found.
            sDefaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i(TAG, "Default app initialised for " + context.getPackageName());
        }
        return sDefaultApp;
    }

    /**
     * The default app, or null while initializeApp has not run in this process (for the other
     * stand-ins).
     */
    public static synchronized FirebaseApp getDefaultApp() {
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
