/*
 * Stand-in for Google Play Games' leaderboards client (Play services games, not rebuilt here): logs
 * submitted scores; a leaderboard screen's intent, with the leaderboard's id, comes in a task.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    private static final String TAG = "LeaderboardsClient";

    LeaderboardsClient() {
    }

    public void submitScore(String id, long score) {
        // Only logged here; Play Games would record the score.
        Log.i(TAG, "submitScore " + id + " " + score);
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, id));
    }
}
