package gallatia.puzzle;

import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the game's native side: Robolectric shadows of the project's native methods record each
 * call (robolectric.properties registers them).
 */
public final class GameSide {
    private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<>());

    static void record(String call) {
        sCalls.add(call);
    }

    public static void clear() {
        sCalls.clear();
    }

    /**
     * What the game received so far, once the calls queued to the GL thread have run.
     */
    public static List<String> received() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(drained::countDown);
        if (!drained.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("GL thread did not drain");
        }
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
}
