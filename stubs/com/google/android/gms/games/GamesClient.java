/*
 * Stand-in for Google Play Games' games client (Play services games, not rebuilt here): keeps the
 * view Play Games shows its pop-ups over, and logs it.
 */
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {
    private static final String TAG = "GamesClient";

    private View mViewForPopups;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        mViewForPopups = view;
        Log.i(TAG, "setViewForPopups " + mViewForPopups);
    }
}
