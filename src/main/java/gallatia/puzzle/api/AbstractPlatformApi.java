/*
 * Holds the activity and the leaderboards and achievements APIs, and turns sign-in outcomes into
 * their pending-action handling. onActivityResult runs on the UI thread and forwards only SIGN_IN
 * results to the subclass's onSignInResult. Subclasses then call onSignInSuccess or
 * onSignInFailure. Success posts offline achievement data and replays one pending show, while
 * failure clears both pending shows.
 */
package gallatia.puzzle.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

public abstract class AbstractPlatformApi implements PlatformApi {

    protected final Activity                            _activity;
    protected final LeaderboardsApi                     _leaderboardsApi;
    protected final AchievementsApi                     _achievementsApi;

    public AbstractPlatformApi(Activity activity, LeaderboardsApi leaderboardsApi,
            AchievementsApi achievementsApi) {

        _activity = activity;
        _leaderboardsApi = leaderboardsApi;
        _achievementsApi = achievementsApi;
    }

    @Override
    public AchievementsApi getAchievementsApi() {

        return _achievementsApi;
    }

    @Override
    public Activity getActivity() {

        return _activity;
    }

    @Override
    public LeaderboardsApi getLeaderboardsApi() {

        return _leaderboardsApi;
    }

    ////////////////////////
    // Activity Lifecycle

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.logmsg("GeneralAllMsg", "resultCode code [%d]", requestCode);
        // Results for other request codes are ignored, for example 9002 and 9003.
        _activity.runOnUiThread(new Runnable() {
            public void run() {

                if (requestCode == PlatformRequestCode.SIGN_IN.getId()) {

                    Logger.logmsg("GeneralAllMsg", "platform api handling request code [%d]", requestCode);
                    onSignInResult(resultCode, data);
                }
            }
        });
    }

    ////////////////////////
    // Sign In

    protected abstract void onSignInResult(int resultCode, Intent data);

    ////////////////////////
    // Helpers

    protected void onSignInFailure(String reason) {

        Logger.logmsg("GeneralAllMsg", "platform API failed. Reason is [%s]", reason);
        // Drop pending show requests after a failed sign-in
        _achievementsApi.resetPendingActions();
        // Buffered achievement data is kept in preferences, so it is still posted after a later
        // successful sign-in.
        _leaderboardsApi.resetPendingActions();

        Logger.logmsg("GeneralAllMsg", reason);
    }

    protected void onSignInSuccess() {

        Logger.logmsg("GeneralAllMsg", "platform API onSignInSuccess");
        // Only one pending show is replayed; if both are pending, the achievements one wins and
        // the leaderboard request stays pending. Offline achievement data is posted in every case.
        if (_achievementsApi.getIsAchievementShowPending()) {
            // processPendingActions posts the buffered data itself before showing achievements.
            _achievementsApi.processPendingActions();
        } else if (_leaderboardsApi.getIsLeaderboardshowPending()) {
            // Data is posted before the leaderboard is shown, matching the order used on the
            // achievements path.
            _achievementsApi.postPendingData();
            _leaderboardsApi.processPendingActions();
        } else {
            _achievementsApi.postPendingData();
        }
    }
}
