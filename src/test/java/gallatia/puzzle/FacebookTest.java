/*
 * Calls Facebook's static methods the way the game does and plays the login screen by hand,
 * checking what the game hears through GameSide. Before each test the activity is launched. logIn
 * and answerLogin find the login activity started for a result, check the permissions it asked
 * for, and send back either granted permissions or an error. Sharing needs the program to be
 * online, which goOnline brings about through the connectivity callbacks. The request ids come
 * from the link passed to launch.
 */
package gallatia.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import gallatia.puzzle.main.GallaTiaOriginal;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Facebook calls, through Facebook's static entry points as the game makes them.
 */
public class FacebookTest extends ShellTest {
    /**
     * The activity launched before each test; its shadow records the activities started for login
     * and sharing.
     */
    private GallaTiaOriginal activity;

    @Before
    public void launchLoggedOut() {
        activity = launch().get();
    }

    @Test
    public void loginAsksReadPermissionsOnlyAndTellsTheGameHowItEnded() throws Exception {
        // The game asks for publish_actions too, but the login screen is asked only for the read
        // permissions.
        Facebook.Login("public_profile, email, publish_actions");
        answerLogin(List.of("public_profile", "email"), Activity.RESULT_CANCELED, null);
        Facebook.Login("public_profile, email, publish_actions");
        // An OK result carrying an error counts as a failure, just like a cancel.
        answerLogin(List.of("public_profile", "email"), Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "The network went away"));
        assertEquals(List.of("callBackFBLoginFail", "callBackFBLoginFail"), GameSide.received());

        GameSide.clear();
        logIn("public_profile", "email");
        assertEquals(List.of("callBackFBLoginSuccess"), GameSide.received());
        assertTrue(logs("LoginManager").contains("logIn read [public_profile, email]"));

        // A token is present: nothing is asked and the game hears nothing.
        Facebook.Login("public_profile, email, publish_actions");
        ShadowLooper.idleMainLooper();
        // No login activity was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("callBackFBLoginSuccess"), GameSide.received());
    }

    @Test
    public void loginStateAndTokenFollowLoginAndLogout() {
        // Logged out, the token reads as an empty string, not null.
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());

        logIn("public_profile");
        assertTrue(Facebook.IsLoggedIn());
        String token = Facebook.GetAccessToken();
        assertNotEquals("", token);
        assertEquals(token, AccessToken.getCurrentAccessToken().getToken());

        // Logout returns true whether or not a user was logged in.
        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
        assertTrue(Facebook.Logout());
    }

    @Test
    public void scoreIsSharedOnlyWhileOnline() {
        // Still offline, so no share activity is started.
        Facebook.ShareOnFacebook("Score: 1200");
        assertNull(shadowOf(activity).getNextStartedActivity());

        goOnline();
        Facebook.ShareOnFacebook("Score: 1200");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        // The share is an Open Graph action of type bubbleshooterpuzzle:share whose preview is a
        // scores.score with the given text as its title.
        assertEquals("bubbleshooterpuzzle:share", share.getStringExtra(ShareDialog.EXTRA_ACTION_TYPE));
        Bundle score = share.getBundleExtra(ShareDialog.EXTRA_PREVIEW_OBJECT);
        assertEquals("scores.score", score.getString("og:type"));
        assertEquals("Score: 1200", score.getString("og:title"));
    }

    @Test
    public void appIdAndTheRequestIdsOfTheOpeningLink() {
        // The app id comes from the app_id string resource, and the first launch had no link, so
        // there are no request ids.
        assertEquals(activity.getString(R.string.app_id), Facebook.GetAppId());
        assertEquals("", Facebook.GetOpenedRequestIds());

        // Only the request_ids value of the link comes back, unchanged; ref is left out.
        launch(Uri.parse("https://game.example/open?request_ids=1011,1012&ref=notif"));
        assertEquals("1011,1012", Facebook.GetOpenedRequestIds());
    }

    @Test
    public void publishPermissionIsAskedForOnlyWhenTheTokenLacksIt() throws Exception {
        // The token holds only public_profile, so the check opens the login screen for
        // publish_actions alone.
        logIn("public_profile");
        goOnline();
        Facebook.CheckPublishPermissions();
        answerLogin(List.of("publish_actions"), Activity.RESULT_OK, granted("public_profile", "publish_actions"));
        assertTrue(logs("LoginManager").contains("logIn publish [publish_actions]"));
        // The game first got the login success, then publishPermissionSuccess.
        assertEquals(List.of("callBackFBLoginSuccess", "publishPermissionSuccess"), GameSide.received());

        // The token has it now: the game is told at once.
        Facebook.CheckPublishPermissions();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("callBackFBLoginSuccess", "publishPermissionSuccess", "publishPermissionSuccess"),
                GameSide.received());
    }

    /**
     * Logs in through the game's Login, the login screen granting the permissions.
     */
    private void logIn(String... permissions) {
        // Permissions are joined with a comma and a space, the form the game passes to Login.
        Facebook.Login(String.join(", ", permissions));
        answerLogin(List.of(permissions), Activity.RESULT_OK, granted(permissions));
    }

    /**
     * Plays the login screen: checks what it was asked for, then answers.
     */
    private void answerLogin(List<String> asked, int resultCode, Intent data) {
        // Idles first so any start of the login activity queued on the main looper has run before
        // the shadow is asked.
        ShadowLooper.idleMainLooper();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        assertEquals(asked, screen.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // Delivers the answer as the activity's result; idling afterwards runs the callbacks that
        // reach the game.
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A result intent listing the granted permissions, read as what the user accepted.
     */
    private static Intent granted(String... permissions) {
        return new Intent().putStringArrayListExtra(LoginManager.EXTRA_GRANTED_PERMISSIONS,
                new ArrayList<>(List.of(permissions)));
    }

    private static void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fires every registered network callback instead of changing the network, since the
        // online state follows those callbacks.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertTrue(GallaTiaOriginal.HasInternetConnection());
    }
}
