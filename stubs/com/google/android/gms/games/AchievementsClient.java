/*
 * Stand-in for Google Play Games' achievements client (Play services games, not rebuilt here): logs
 * unlocks and increments; the achievements screen's intent comes in a task.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private static final String TAG = "AchievementsClient";

    AchievementsClient() {
    }

    public void unlock(String id) {
        // Only logged here; Play Games would record the unlock.
        Log.i(TAG, "unlock " + id);
    }

    public void increment(String id, int numSteps) {
        Log.i(TAG, "increment " + id + " by " + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
