package gallatia.puzzle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.nortarix.global_module.ANRhandler.ANRhandler;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/**
 * The program as Android starts it: the manifest's Application, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity the manifest names, through its lifecycle up to resumed. */
    public static ActivityController<GallaTiaOriginal> launch() {
        CarnivalApplication app = (CarnivalApplication) RuntimeEnvironment.getApplication();
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GallaTiaOriginal.class.getName(), launchIntent.getComponent().getClassName());
        return Robolectric.buildActivity(GallaTiaOriginal.class, launchIntent).setup();
    }

    @Test
    public void applicationAndLauncherActivityStart() {
        CarnivalApplication app = (CarnivalApplication) RuntimeEnvironment.getApplication();
        assertTrue(SharedPreferncesManager.isInitialised());
        assertFalse(Logger.isLoggingEnabled());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> "ANRhandler".equals(t.getName()) && t.isAlive()));
        assertFalse(app._AppsFlyerAnalytics.isEnabled());

        // Both logging flags follow the preference.
        SharedPreferncesManager.getInstance().edit().putBoolean("logging_enabled", true).commit();
        app.onCreate();
        assertTrue(Logger.isLoggingEnabled());
        assertTrue(ShadowLog.getLogsForTag("nortarix_appsflyer").stream()
                .anyMatch(l -> l.msg.equals("AppsFlyer is not enabled")));

        GallaTiaOriginal activity = launch().get();
        assertSame(activity, GallaTiaOriginal._activity);
        assertNotNull(activity.mActivityContentView);
        assertEquals(1, activity.mActivityContentView.getChildCount());
    }

    @Test
    public void uncaughtExceptionRestartsOnHomeActivityAndEndsProcess() throws Exception {
        ShadowProcess.clearKilledProcesses();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        Intent restart = shadowOf((CarnivalApplication) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GallaTiaOriginal.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void watchdogReportsBlockedMainThreadWithItsStack() throws Exception {
        assertTrue(ANRhandler.isActive);
        // The main looper is paused under Robolectric, so the watchdog's tick is not answered.
        long deadline = System.currentTimeMillis() + 3 * ANRhandler.TIMEOUT_MILLIS;
        ShadowLog.LogItem report = null;
        while (report == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            report = ShadowLog.getLogsForTag("ANRhandler").stream().findFirst().orElse(null);
        }
        assertNotNull(report);
        assertEquals(Log.ERROR, report.type);
        boolean hasThisTest = false;
        for (StackTraceElement element : report.throwable.getStackTrace()) {
            hasThisTest |= element.getMethodName().equals("watchdogReportsBlockedMainThreadWithItsStack");
        }
        assertTrue(hasThisTest);
    }

    @Test
    public void qaToolRefusesUnlistedAndUnknownDevices() throws Exception {
        Field cache = QaTool.class.getDeclaredField("mIsQaDevice");
        cache.setAccessible(true);
        cache.setByte(null, (byte) 0);
        GallaTiaOriginal._activity = null;

        // No live activity: the id is unknown, the answer is no and nothing is cached.
        assertFalse(QaTool.isQaDevice());
        assertEquals((byte) 0, cache.getByte(null));

        GallaTiaOriginal activity = launch().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1234567890abcdef");
        assertFalse(QaTool.isQaDevice());
        assertEquals((byte) -1, cache.getByte(null));

        QaTool.getInstance().logDeviceId();
        assertEquals("Device id is [1234567890abcdef]", ShadowLog.getLogsForTag("nortarix_android_id").get(0).msg);

        QaTool.showToastNotQa();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Device not authorized for cheats", shadowOf(dialog).getTitle().toString());
    }
}
