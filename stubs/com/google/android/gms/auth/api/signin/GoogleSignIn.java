/*
 * Stand-in for Google Sign-In (Play services auth, not rebuilt here): sign-in goes through the
 * sign-in screen's activity result, and the last account signed in on this device is remembered.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The sign-in screen's result carries the signed-in account's name under this key. */
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.ACCOUNT_NAME";
    static final String EXTRA_GAMES_SIGN_IN = "com.google.android.gms.auth.api.signin.GAMES_SIGN_IN";

    static GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Kept in memory only here; Play services remembers it across app restarts.
        return sLastSignedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account) {
        return account != null && account.mGamesSignIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            return Task.forException(new IllegalStateException("The sign-in screen returned no account"));
        }
        sLastSignedInAccount = new GoogleSignInAccount(name, data.getBooleanExtra(EXTRA_GAMES_SIGN_IN, false));
        return Task.forResult(sLastSignedInAccount);
    }
}
