/*
 * Stand-in for AdMob's mediation test suite (an ad service's tool, not rebuilt here): starts the
 * suite's screen.
 */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.content.Intent;

public class MediationTestSuite {
    public static final String ACTION_LAUNCH = "com.google.android.ads.mediationtestsuite.LAUNCH";

    public static void launch(Context context) {
        context.startActivity(new Intent(ACTION_LAUNCH).setPackage(context.getPackageName()));
    }
}
