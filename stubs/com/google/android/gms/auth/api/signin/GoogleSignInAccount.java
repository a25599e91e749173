/*
 * Stand-in for Google Sign-In's account (Play services auth, not rebuilt here): a signed-in player,
 * whether it was granted the games sign-in, and a sign-in that expires an hour after it was made.
 */
package com.google.android.gms.auth.api.signin;

import android.os.SystemClock;

public class GoogleSignInAccount {
    static final long VALID_MILLIS = 60 * 60 * 1000;

    final String mName;
    final boolean mGamesSignIn;
    private final long mExpiresAt;

    GoogleSignInAccount(String name, boolean gamesSignIn) {
        mName = name;
        mGamesSignIn = gamesSignIn;
        mExpiresAt = SystemClock.elapsedRealtime() + VALID_MILLIS;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= mExpiresAt;
    }
}
