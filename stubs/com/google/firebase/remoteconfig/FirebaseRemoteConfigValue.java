/*
 * Stand-in for Firebase Remote Config (a remote settings service, not rebuilt here): one value.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    boolean asBoolean();

    long asLong();
}
