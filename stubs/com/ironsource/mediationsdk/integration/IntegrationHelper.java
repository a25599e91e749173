/*
 * Stand-in for ironSource's IntegrationHelper (ironSource ad mediation is an ad service, not
 * rebuilt here): checks that the app's manifest asks for the permissions the SDK needs.
 */
package com.ironsource.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        List<String> requested;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions == null ? List.of() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            requested = List.of();
        }
        // Checks only permissions; the SDK's helper also verifies network adapters.
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            Log.i(TAG, permission + (requested.contains(permission) ? " - VERIFIED" : " - MISSING"));
        }
    }
}
