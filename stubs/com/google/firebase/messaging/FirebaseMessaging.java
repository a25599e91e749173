/*
 * Stand-in for Firebase Cloud Messaging (a messaging service, not rebuilt here). The token is made
 * once, at random, and kept for the process; getting it fails while Firebase was not initialised
 * (FirebaseApp.initializeApp) or the device has no active network. Logged under the tag
 * "FirebaseMessaging".
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging sInstance;
    private static String sToken;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        FirebaseApp app = FirebaseApp.getDefaultApp();
        // Firebase's getInstance() already throws here; this stub fails only the token task.
        if (app == null) {
            return failed(new IllegalStateException("Firebase is not initialised in this process"));
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetwork() == null) {
            return failed(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        String token = token();
        Log.i(TAG, "getToken: " + token);
        return Task.forResult(token);
    }

    private static synchronized String token() {
        if (sToken == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            sToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return sToken;
    }

    private static Task<String> failed(Exception exception) {
        Log.i(TAG, "getToken failed: " + exception.getMessage());
        return Task.forException(exception);
    }
}
