/*
 * Stand-in for the Facebook SDK's entry class (a sign-in and sharing service, not rebuilt here):
 * the type only, as this app declares a field of it and never uses one.
 */
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }
}
