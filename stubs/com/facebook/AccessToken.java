/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the token a
 * login made, with the permissions it was granted; the current one is process state, null while
 * logged out.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Set<String> mPermissions;

    public AccessToken(String token, Collection<String> permissions) {
        mToken = token;
        mPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /** Set by a login, cleared (null) by a logout. */
    public static void setCurrentAccessToken(AccessToken token) {
        // Kept in memory only here; the SDK caches the current token across app restarts.
        sCurrentAccessToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }
}
