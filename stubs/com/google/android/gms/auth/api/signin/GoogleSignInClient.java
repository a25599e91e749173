/*
 * Stand-in for Google Sign-In's client (Play services auth, not rebuilt here): the intent for the
 * sign-in screen, and a silent sign-in that renews the account signed in before on this device.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    /**
     * The sign-in screen answers with the request it was given, plus the account under
     * GoogleSignIn.EXTRA_ACCOUNT_NAME once the player has signed in.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_GAMES_SIGN_IN, mOptions.mGamesSignIn);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount last = GoogleSignIn.sLastSignedInAccount;
        if (last == null) {
            return Task.forException(new IllegalStateException("No account has signed in on this device"));
        }
        GoogleSignInAccount renewed = new GoogleSignInAccount(last.mName, last.mGamesSignIn);
        GoogleSignIn.sLastSignedInAccount = renewed;
        return Task.forResult(renewed);
    }
}
