/*
 * Stand-in for Firebase's app initialisation (Firebase core, not rebuilt here), under the short
 * name the app calls: q stands for FirebaseApp.initializeApp(Context). It keeps the app's context
 * for the other Firebase stand-ins and logs under the tag "FirebaseApp".
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class e_2 {
    private static final String TAG = "FirebaseApp";
    private static e_2 sDefaultApp;
    private final Context mContext;

    private e_2(Context context) {
        mContext = context;
    }

    /**
     * Initialises the default app once; later calls return it.
     */
    public static synchronized e_2 q(Context context) {
        if (sDefaultApp == null) {
            sDefaultApp = new e_2(context.getApplicationContext());
            Log.i(TAG, "Default app initialised for " + context.getPackageName());
        }
        return sDefaultApp;
    }

    /**
     * The default app, or null while q has not run in this process (for the other stand-ins).
     */
    public static synchronized e_2 getDefaultApp() {
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
