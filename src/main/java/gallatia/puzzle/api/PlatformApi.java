/*
 * Platform services: the host activity, the achievements and leaderboards APIs, activity-result
 * routing, and explicit or silent sign-in.
 */
package gallatia.puzzle.api;

import android.app.Activity;
import android.content.Intent;

public interface PlatformApi {

    AchievementsApi getAchievementsApi();

    Activity getActivity();

    LeaderboardsApi getLeaderboardsApi();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signIn();

    void silentSignIn();
}
