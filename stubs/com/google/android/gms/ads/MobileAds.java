/*
 * Stand-in for AdMob's MobileAds (an ad service, not rebuilt here): keeps the request
 * configuration, logged under the tag "MobileAds" when set.
 */
package com.google.android.gms.ads;

import android.util.Log;

public class MobileAds {
    private static RequestConfiguration sRequestConfiguration;

    public static synchronized RequestConfiguration getRequestConfiguration() {
        if (sRequestConfiguration == null) {
            sRequestConfiguration = new RequestConfiguration.Builder().build();
        }
        return sRequestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        sRequestConfiguration = configuration;
        Log.i("MobileAds", "Request configuration set: " + configuration);
    }
}
