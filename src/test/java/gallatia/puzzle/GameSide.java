/*
 * Stands in for the game's native side in Robolectric tests. Shadow classes replace native
 * callbacks of the ads module, the Facebook bridge and the apps-identify event, and each one
 * appends a text form of its call and arguments to one shared list. The native code bridge's level
 * getter instead returns a value the test sets. Tests reset the list and the level with clear().
 * They then read a snapshot through received(), which first waits for work already queued to the
 * GL thread, so calls posted there are counted.
 */
package gallatia.puzzle;

import gallatia.puzzle.analytics.IdentifyAppsEvent;

import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the game's native side: Robolectric shadows of the project's native methods record each
 * call (robolectric.properties registers them).
 */
public final class GameSide {
    /**
     * Callbacks can arrive from the GL thread as well as the test thread, so every add goes
     * through a synchronized wrapper.
     */
    private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<>());

    static void record(String call) {
        // Calls are kept in arrival order and duplicates are kept, so a callback sent twice shows
        // up twice.
        sCalls.add(call);
    }

    public static void clear() {
        sCalls.clear();
        // Resetting the level to 0 as well keeps a level set by one test from reaching the next.
        ShadowNativeCodeBridge.sLevel = 0;
    }

    /**
     * What the game received so far, once the calls queued to the GL thread have run.
     */
    public static List<String> received() throws InterruptedException {
        // The countdown is queued to the GL thread after earlier posted work, so once it runs,
        // calls posted before it have been recorded.
        CountDownLatch drained = new CountDownLatch(1);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(drained::countDown);
        // A GL thread that never runs the countdown fails the test after 10 seconds instead of
        // hanging it.
        if (!drained.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("GL thread did not drain");
        }
        // Copying iterates the list, and iterating a synchronized list needs its monitor held. The
        // returned copy does not change when later calls are recorded.
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }

    @Implements(AdsModule.class)
    public static class ShadowAdsModule {
        @Implementation
        protected static void callBackAdFinished() {
            record("callBackAdFinished");
        }

        @Implementation
        protected static void callBackVideoAvailable(boolean isLoaded) {
            record("callBackVideoAvailable(" + isLoaded + ")");
        }

        @Implementation
        protected static void callBackVideoFinished(String zone, boolean skipped) {
            // For example, zone "shop" not skipped is recorded as
            // "callBackVideoFinished(shop,false)", and a null zone appears as "null".
            record("callBackVideoFinished(" + zone + "," + skipped + ")");
        }

        @Implementation
        protected static void setUserInEea(boolean isInEEA) {
            record("setUserInEea(" + isInEEA + ")");
        }
    }

    @Implements(Facebook.class)
    public static class ShadowFacebook {
        @Implementation
        protected static void callBackFBLoginSuccess() {
            record("callBackFBLoginSuccess");
        }

        @Implementation
        protected static void callBackFBLoginFail() {
            record("callBackFBLoginFail");
        }

        @Implementation
        protected static void publishPermissionSuccess() {
            record("publishPermissionSuccess");
        }
    }

    @Implements(NativeCodeBridge.class)
    public static class ShadowNativeCodeBridge {
        /** The level the game is on, as the test sets it. */
        public static int sLevel;

        @Implementation
        protected static int getCurrentLevel() {
            // Returns 0 after clear() until a test sets the level.
            return sLevel;
        }
    }

    @Implements(IdentifyAppsEvent.class)
    public static class ShadowIdentifyAppsEvent {
        @Implementation
        protected static void callBackIdentifyAppsEvent(Object[] apps) {
            // Arrays.toString gives "[]" for an empty array and "[4, 15, 16, 20]" for four
            // positions, which is the form the tests compare against.
            record("callBackIdentifyAppsEvent(" + Arrays.toString(apps) + ")");
        }
    }
}
