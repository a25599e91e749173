package gallatia.puzzle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * Play Games achievements, leaderboards and sign-in, through the platform API the launched
 * GallaTiaOriginal created.
 */
public class PlayGamesTest extends ShellTest {
    private GallaTiaOriginal activity;
    private PlatformApi api;

    @Before
    public void launchSignedOut() {
        activity = launch().get();
        api = Platform.getApiInstance();
    }

    @Test
    public void achievementsKeptWhileSignedOutArePostedAfterSignIn() {
        AchievementsApi achievements = api.getAchievementsApi();
        achievements.unlock("ach_first_win");
        achievements.increment("ach_stars", 2);
        achievements.increment("ach_stars", 3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(Set.of("ach_first_win"), prefs.getStringSet("pubAch", null));
        assertEquals(Set.of("ach_stars"), prefs.getStringSet("pubAchInc", null));
        assertEquals(5, prefs.getInt("ach_stars", 0));
        assertTrue(logs("AchievementsClient").isEmpty());

        api.signIn();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        assertEquals(List.of("unlock ach_first_win", "increment ach_stars by 5"), logs("AchievementsClient"));
        assertTrue(prefs.getStringSet("pubAch", null).isEmpty());
        assertTrue(prefs.getStringSet("pubAchInc", null).isEmpty());
    }

    @Test
    public void showAchievementsSignsInFirstAndAFailedSignInDropsIt() {
        AchievementsApi achievements = api.getAchievementsApi();
        achievements.showAchievements();
        idle(Duration.ofMillis(3999));
        assertNull(nextScreen());
        idle(Duration.ofMillis(1));
        assertTrue(achievements.getIsAchievementShowPending());
        answerSignIn(null);
        assertFalse(achievements.getIsAchievementShowPending());
        assertNull(nextScreen());

        achievements.showAchievements();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        assertAchievementsScreen(nextScreen());

        // Signed in: the screen opens at once, with no sign-in before it.
        achievements.showAchievements();
        ShadowLooper.idleMainLooper();
        assertAchievementsScreen(nextScreen());
        assertNull(nextScreen());
    }

    @Test
    public void scoresReachLeaderboardsOnlyWhileSignedInAndTheLastShowIsReplayed() {
        LeaderboardsApi leaderboards = api.getLeaderboardsApi();
        leaderboards.submitScore("lb_weekly", 10);
        leaderboards.showLeaderboards("lb_weekly");
        leaderboards.showLeaderboards("lb_all_time");
        assertTrue(leaderboards.getIsLeaderboardshowPending());
        idle(Duration.ofMillis(4000));
        // Each request opened a sign-in screen (the shadow hands the latest first); signing in on
        // one replays the last request.
        answerSignIn("player");
        IntentForResult screen = nextScreen();
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), screen.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screen.intent.getAction());
        assertEquals("lb_all_time", screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), nextScreen().requestCode);
        assertFalse(leaderboards.getIsLeaderboardshowPending());

        leaderboards.submitScore("lb_all_time", 42);
        assertEquals(List.of("submitScore lb_all_time 42"), logs("LeaderboardsClient"));
    }

    @Test
    public void silentSignInKeepsAValidAccountRenewsAnExpiredOneAndElseAsks() {
        String popups = "setViewForPopups " + GallaTiaOriginal._activity.mActivityContentView;
        // No account has signed in on this device: the sign-in screen opens.
        api.silentSignIn();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        assertEquals(List.of(popups), logs("GamesClient"));

        // A valid account: nothing to do.
        api.silentSignIn();
        idle(Duration.ofMillis(4000));
        assertNull(nextScreen());
        assertEquals(1, logs("GamesClient").size());

        // The account expired: it is renewed silently, with no screen.
        idle(Duration.ofHours(1));
        assertTrue(GoogleSignIn.getLastSignedInAccount(activity).isExpired());
        api.silentSignIn();
        idle(Duration.ofMillis(4000));
        assertFalse(GoogleSignIn.getLastSignedInAccount(activity).isExpired());
        assertNull(nextScreen());
        assertEquals(List.of(popups, popups), logs("GamesClient"));
    }

    /**
     * Plays the sign-in screen the platform opened: it answers the request it was given, with the
     * account when one is named, or cancelled.
     */
    private void answerSignIn(String accountName) {
        IntentForResult signIn = nextScreen();
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), signIn.requestCode);
        Intent data = accountName == null ? null
                : new Intent(signIn.intent).putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, accountName);
        shadowOf(activity).receiveResult(signIn.intent,
                accountName == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    private static void assertAchievementsScreen(IntentForResult screen) {
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), screen.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
    }

    private IntentForResult nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
