/*
 * Stand-in for the Facebook SDK's login result (a sign-in service, not rebuilt here): a successful
 * login and the token it made.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }
}
