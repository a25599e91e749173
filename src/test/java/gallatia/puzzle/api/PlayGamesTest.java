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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * Play Games achievements, leaderboards and sign-in, through the platform API the launched
 * GallaTiaOriginal created.
 */
public class PlayGamesTest extends ShellTest {
    private ActivityController<GallaTiaOriginal> controller;
    private GallaTiaOriginal activity;
    private PlatformApi api;

    @Before
    public void launchSignedOut() {
        // Each test starts launched with no account signed in on the device.
        controller = launch();
        activity = controller.get();
        api = Platform.getApiInstance();
    }

    @Test
    public void achievementsKeptWhileSignedOutArePostedAfterEachSignInOnce() throws Exception {
        AchievementsApi achievements = api.getAchievementsApi();
        achievements.unlock("ach_first_win");
        achievements.increment("ach_stars", 2);
        achievements.increment("ach_stars", 3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Offline unlocks are kept as a set of ids, increments as a set of ids with the running
        // sum under the id itself: 2 + 3 = 5.
        assertEquals(Set.of("ach_first_win"), prefs.getStringSet("pubAch", null));
        assertEquals(Set.of("ach_stars"), prefs.getStringSet("pubAchInc", null));
        assertEquals(5, prefs.getInt("ach_stars", 0));
        // Nothing is posted while signed out.
        assertTrue(logs("AchievementsClient").isEmpty());

        // The sign-in screen the start asked for.
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        // The kept sum goes out as one increment of 5, not as 2 and 3.
        assertEquals(List.of("unlock ach_first_win", "increment ach_stars by 5"), logs("AchievementsClient"));
        // Emptied after posting, so the next sign-in does not post them again.
        assertTrue(prefs.getStringSet("pubAch", null).isEmpty());
        assertTrue(prefs.getStringSet("pubAchInc", null).isEmpty());

        // The player signs out; a new offline round posts only its own increment.
        Field lastAccount = GoogleSignIn.class.getDeclaredField("sLastSignedInAccount");
        lastAccount.setAccessible(true);
        lastAccount.set(null, null);
        achievements.increment("ach_stars", 1);
        api.signIn();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        // Entry 2 is the third post: only the new 1, the earlier 5 is not posted again.
        assertEquals("increment ach_stars by 1", logs("AchievementsClient").get(2));
    }

    @Test
    public void showAchievementsSignsInFirstAndAFailedSignInDropsIt() {
        // The player backs out of the sign-in screen the start asked for.
        idle(Duration.ofMillis(4000));
        answerSignIn(null);
        AchievementsApi achievements = api.getAchievementsApi();
        // Signed out, the request waits for a sign-in that opens 4000 ms later.
        achievements.showAchievements();
        // At 3999 ms no screen has opened yet; the last millisecond opens it.
        idle(Duration.ofMillis(3999));
        assertNull(nextScreen());
        idle(Duration.ofMillis(1));
        assertTrue(achievements.getIsAchievementShowPending());
        answerSignIn(null);
        // A cancelled sign-in drops the pending request and opens no achievements screen.
        assertFalse(achievements.getIsAchievementShowPending());
        assertNull(nextScreen());

        achievements.showAchievements();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        // A successful sign-in opens the screen that was waiting for it.
        assertAchievementsScreen(nextScreen());

        // Signed in: the screen opens at once, with no sign-in before it.
        achievements.showAchievements();
        ShadowLooper.idleMainLooper();
        assertAchievementsScreen(nextScreen());
        assertNull(nextScreen());
    }

    @Test
    public void scoresReachLeaderboardsOnlyWhileSignedInAndTheLastShowIsReplayedAfterAchievementsPost() {
        api.getAchievementsApi().unlock("ach_sky_popper");
        api.getAchievementsApi().increment("ach_levels_30", 2);
        LeaderboardsApi leaderboards = api.getLeaderboardsApi();
        // Submitted while signed out: this score is not kept, so it never reaches the leaderboard
        // log below.
        leaderboards.submitScore("lb_weekly", 10);
        leaderboards.showLeaderboards("lb_weekly");
        // Only this last request is replayed after sign-in; lb_weekly is never shown.
        leaderboards.showLeaderboards("lb_all_time");
        assertTrue(leaderboards.getIsLeaderboardshowPending());
        idle(Duration.ofMillis(4000));
        // Each request opened a sign-in screen (the shadow hands the latest first); signing in on
        // one posts the offline achievements and replays the last request.
        answerSignIn("player");
        assertEquals(List.of("unlock ach_sky_popper", "increment ach_levels_30 by 2"), logs("AchievementsClient"));
        IntentForResult screen = nextScreen();
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), screen.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screen.intent.getAction());
        assertEquals("lb_all_time", screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // The other request's sign-in screen is still queued, unanswered.
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), nextScreen().requestCode);
        assertFalse(leaderboards.getIsLeaderboardshowPending());

        leaderboards.submitScore("lb_all_time", 42);
        assertEquals(List.of("submitScore lb_all_time 42"), logs("LeaderboardsClient"));
    }

    @Test
    public void startSignsInSilentlyOnceKeepsAValidAccountRenewsAnExpiredOneAndElseAsks() {
        // Built before anything else, from the content view of the activity launched in setUp.
        String popups = "setViewForPopups " + GallaTiaOriginal._activity.mActivityContentView;
        // No account has signed in on this device: the start asks for the sign-in screen, once.
        idle(Duration.ofMillis(4000));
        // Pausing and resuming does not ask again: only one sign-in screen is waiting.
        controller.pause().resume();
        idle(Duration.ofMillis(4000));
        answerSignIn("player");
        // No second sign-in screen is left after the answer.
        assertNull(nextScreen());
        // Pop-ups are set on the view once, after the sign-in succeeded.
        assertEquals(List.of(popups), logs("GamesClient"));

        // The next start has a valid account: nothing to do.
        GallaTiaOriginal next = launch().get();
        idle(Duration.ofMillis(4000));
        assertNull(nextScreen());
        // nextScreen reads only the first activity, so the new one is checked directly.
        assertNull(shadowOf(next).getNextStartedActivityForResult());
        // A valid account at start sets no pop-up view.
        assertEquals(1, logs("GamesClient").size());

        // The account expired: it is renewed silently, with no screen.
        idle(Duration.ofHours(1));
        assertTrue(GoogleSignIn.getLastSignedInAccount(activity).isExpired());
        api.silentSignIn();
        idle(Duration.ofMillis(4000));
        assertFalse(GoogleSignIn.getLastSignedInAccount(activity).isExpired());
        assertNull(nextScreen());
        // Pop-ups now show over the current activity's view.
        assertEquals(List.of(popups, "setViewForPopups " + next.mActivityContentView), logs("GamesClient"));
    }

    /**
     * Plays the sign-in screen the platform opened: it answers the request it was given, with the
     * account when one is named, or cancelled.
     */
    private void answerSignIn(String accountName) {
        IntentForResult signIn = nextScreen();
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), signIn.requestCode);
        // Cancelled results carry no data; a success copies the request intent and adds the
        // account name.
        Intent data = accountName == null ? null
                : new Intent(signIn.intent).putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, accountName);
        // Robolectric matches the result to the request through this intent.
        shadowOf(activity).receiveResult(signIn.intent,
                accountName == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // The platform handles the result on the main looper; idle so it has run before the test
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static void assertAchievementsScreen(IntentForResult screen) {
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), screen.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
    }

    private IntentForResult nextScreen() {
        // Each call removes the screen it returns; null once none are left, latest first.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void idle(Duration duration) {
        // Advances the paused clock and runs whatever falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
