/*
 * Stand-in for Google Sign-In's options (Play services auth, not rebuilt here): what a sign-in asks
 * for; here, whether it is the games sign-in.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true);

    final boolean mGamesSignIn;

    private GoogleSignInOptions(boolean gamesSignIn) {
        mGamesSignIn = gamesSignIn;
    }

    public static final class Builder {
        private final boolean mGamesSignIn;

        public Builder(GoogleSignInOptions options) {
            mGamesSignIn = options.mGamesSignIn;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mGamesSignIn);
        }
    }
}
