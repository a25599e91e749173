/*
 * Tests the analytics entry points after the app has launched. Events reach the FirebaseAnalytics
 * log only once a network callback reports the device online, and the segment user property is set
 * only after start-up. The messaging token is copied to the clipboard with a toast, and installed
 * apps are reported to the game by their list positions. Assertions read info-level log lines
 * through logs() and the game-side calls recorded by GameSide's shadows.
 */
package gallatia.puzzle.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import gallatia.puzzle.GameSide;
import gallatia.puzzle.ShellTest;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The game's analytics calls, through the static entry points the game calls once started.
 */
public class AnalyticsTest extends ShellTest {

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void goOnline() {
        ConnectivityManager cm = connectivity();
        // The shadow lists the network callbacks the app registered. Calling onAvailable on each
        // with the active network plays connectivity arriving, which the assertion on
        // HasInternetConnection then confirms.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    private static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip, or null when nothing was copied.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void gameEventIsSentWithItsValuesOnlyOnline() {
        launch();
        // Drops the launch's own log lines so only events sent here are compared.
        ShadowLog.clear();
        // getCurrentLevel now returns 17, so video_watched's caller-given i_level of 2 is expected
        // to be logged as 17.
        GameSide.ShadowNativeCodeBridge.sLevel = 17;
        FireBaseAnalytics.firebaseEvent("level_start", "{\"i_coins\":5}");
        // Offline, nothing is logged. The event is not kept for later either, since the final list
        // holds only the one level_start sent while online.
        assertEquals(List.of(), logs("FirebaseAnalytics"));

        goOnline();
        assertTrue(GallaTiaOriginal.HasInternetConnection());
        // Other types (objects, longs) are dropped; video_watched gets the game's level over the caller's.
        FireBaseAnalytics.firebaseEvent("video_watched", "{\"b_rewarded\":true,\"i_level\":2,\"s_zone\":\"shop\","
                + "\"d_ratio\":0.5,\"o_extra\":{\"a\":1},\"l_time\":12345678901}");
        FireBaseAnalytics.firebaseEvent("level_start", "{\"i_coins\":5}");
        // A null payload still logs the event, with an empty map.
        FireBaseAnalytics.firebaseEvent("level_end", null);
        // Malformed JSON is not an error: the event is logged with an empty map.
        FireBaseAnalytics.firebaseEvent("video_watched", "{not json");
        // The prefix picks the type (b boolean, d double, i int, s string), o_ and l_ keys are
        // dropped, and keys are logged in alphabetical order rather than JSON order.
        assertEquals(List.of(
                "Event video_watched {b_rewarded=true, d_ratio=0.5, i_level=17, s_zone=shop}",
                "Event level_start {i_coins=5}",
                "Event level_end {}",
                "Event video_watched {}"), logs("FirebaseAnalytics"));
    }

    @Test
    public void segmentIsSetAsUserPropertyOnceInitialised() {
        // Before the start has initialised the SDK, the segment is not kept for later.
        FireBaseAnalytics.setSegmentationType("early");
        launch();
        FireBaseAnalytics.setSegmentationType("whales");
        // Only i_segment lines are kept, so other user properties set at start do not affect the
        // check. "early" is absent because it was set before launch.
        assertEquals(List.of("User property i_segment=whales"), logs("FirebaseAnalytics").stream()
                .filter(property -> property.contains("i_segment")).collect(Collectors.toList()));
    }

    @Test
    public void messagingTokenIsCopiedToClipboardAndFailureOnlyLogs() {
        launch();
        FireBaseAnalytics.getFirebaseToken();
        // Lets the token task's completion run on the main looper before the clipboard and toast
        // are read.
        ShadowLooper.idleMainLooper();
        // Compares against the token the task produced, so the test does not depend on its value.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, clipboardText());
        assertEquals("Firebase token copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the null check below sees only the second attempt.
        ShadowToast.reset();
        // With no active network, the second fetch is expected to log one line and show no toast.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        FireBaseAnalytics.getFirebaseToken();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("getFirebaseToken failed"), logs("nadav"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void installedListedAppsReachTheGameByPosition() throws Exception {
        launch();
        GallaTiaOriginal.cocosLoaded();
        ShadowLooper.idleMainLooper();
        // None of the listed apps is installed yet, so the game receives an empty array.
        assertEquals(List.of("callBackIdentifyAppsEvent([])"), appsReceived());

        // Listed twice, gardenscapes reports both positions; unlisted packages are left out.
        for (String name : new String[]{"com.example.notes", "com.hm", "com.playrix.gardenscapes", "com.zynga.livepoker"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Each package gets an ApplicationInfo carrying the same name before it is installed
            // in the shadow package manager.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Clears the first launch's calls so only the second launch's report is compared.
        GameSide.clear();
        launch();
        GallaTiaOriginal.cocosLoaded();
        ShadowLooper.idleMainLooper();
        // Three listed packages yield four positions in ascending order, because one package sits
        // at two positions, and com.example.notes adds none.
        assertEquals(List.of("callBackIdentifyAppsEvent([4, 15, 16, 20])"), appsReceived());
    }

    private static List<String> appsReceived() throws InterruptedException {
        // Keeps only the identify callbacks, ignoring other calls the launch sent to the game.
        return GameSide.received().stream()
                .filter(call -> call.startsWith("callBackIdentifyAppsEvent"))
                .collect(Collectors.toList());
    }
}
