package gallatia.puzzle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import gallatia.puzzle.analytics.FireBaseAnalytics;
import gallatia.puzzle.api.Platform;
import gallatia.puzzle.main.CarnivalApplication;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Base of the tests that run the program: each starts from the state of a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    @Before
    public void resetProcessState() throws Exception {
        // Robolectric keeps static state between tests; a new process would start without it.
        for (Class<?> type : new Class<?>[]{IronSource.class, ConsentInformation.class, MobileAds.class,
                FirebaseRemoteConfig.class, RemoteConfigManger.class, Platform.class, GoogleSignIn.class,
                AccessToken.class, LoginManager.class, FireBaseAnalytics.class, FirebaseApp.class, FirebaseMessaging.class}) {
            // Only the class's own fields are reset, not those inherited from superclasses.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // Booleans go back to false and references to null; a static non-final field
                    // of another primitive type would make set throw on null.
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
                }
            }
        }
        // AdsModule keeps flags and network state outside the reflective reset above, so they are
        // set here, partly through its own methods.
        AdsModule.sIsPremium = false;
        AdsModule.sIsCocosLoaded = false;
        AdsModule.sShouldCallVideoAvailable = false;
        AdsModule.setVideoSkipped(true);
        AdsModule.onNetWorkDisconnected();
        GallaTiaOriginal.isCocos2dxLoaded = false;
        CrossPromotion.isCPOpened = false;
        // Clears the recorded game calls and puts the reported level back to 0.
        GameSide.clear();
    }

    /**
     * Starts the launcher activity the manifest names, through its lifecycle up to resumed.
     */
    public static ActivityController<GallaTiaOriginal> launch() {
        return launch(null);
    }

    /**
     * Starts the launcher activity as a link opening the app does, the link as the intent's data.
     */
    public static ActivityController<GallaTiaOriginal> launch(Uri data) {
        CarnivalApplication app = (CarnivalApplication) RuntimeEnvironment.getApplication();
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest's launcher moves away from GallaTiaOriginal, before anything
        // runs against the wrong activity.
        assertEquals(GallaTiaOriginal.class.getName(), launchIntent.getComponent().getClassName());
        // A null data leaves the intent without data; setup() takes the activity through create,
        // start and resume and makes it visible.
        return Robolectric.buildActivity(GallaTiaOriginal.class, launchIntent.setData(data)).setup();
    }

    /**
     * Has Remote Config serve the value under the key, beside the app's other defaults.
     */
    public static void setRemoteConfig(String key, Object value) {
        // The manager is created first, so these defaults are applied after anything it sets up.
        RemoteConfigManger.getInstance();
        Map<String, Object> defaults = RemoteConfigDefaultValues.getDefaults();
        // setDefaults replaces the whole default set, so the key is added to the app's full map
        // rather than sent alone.
        defaults.put(key, value);
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);
    }

    /**
     * The messages logged under the tag, at info level or above.
     */
    public static List<String> logs(String tag) {
        // Drops verbose and debug entries; info, warn, error and assert remain.
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(item -> item.type >= Log.INFO)
                .map(item -> item.msg)
                .collect(Collectors.toList());
    }
}
