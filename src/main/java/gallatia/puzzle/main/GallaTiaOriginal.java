/*
 * Launcher activity that runs the game engine through Cocos2dxActivity. In onCreate it sets up
 * Facebook, analytics, the platform sign-in and the ads module, and it watches the default network
 * for the ads. Lifecycle calls and activity results are forwarded to those services. The native
 * side calls cocosLoaded once the engine is up, and that call moves to the UI thread and hands
 * over what the ads stored while the game was loading.
 */
package gallatia.puzzle.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import gallatia.puzzle.Facebook;
import gallatia.puzzle.R;
import gallatia.puzzle.analytics.FireBaseAnalytics;
import gallatia.puzzle.analytics.IdentifyAppsEvent;
import gallatia.puzzle.api.Platform;

import com.facebook.CallbackManager;
import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hosts the game's native side on the Cocos2d-x activity and joins the Java
 * services to it.
 */
public class GallaTiaOriginal extends Cocos2dxActivity implements OnCocosLoadListener {
    private static final int REQUEST_CODE_PERMISSION = 7001;
    /**
     * Set in onCreate and read by the static methods; cocosLoaded needs it to be non-null.
     */
    public static GallaTiaOriginal _activity;
    public static boolean isCocos2dxLoaded = false;
    public ViewGroup mActivityContentView;
    public Facebook facebook;
    public static CallbackManager callbackManager;
    /** The link the app was opened with, if any. */
    public static Uri target;
    public FireBaseAnalytics _FireBaseAnalytics;

    /**
     * Keeps the ads' view of the network, which HasInternetConnection answers from, up to date.
     */
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            AdsModule.onNetWorkConnected();
        }

        @Override
        public void onLost(Network network) {
            AdsModule.onNetWorkDisconnected();
        }
    };

    private final ActivityResultLauncher<String> mRequestPermissionLauncher = new ActivityResultLauncher<String>() {
        @Override
        public void launch(String permission) {
            // Only launch is overridden: it requests the single permission through
            // requestPermissions with REQUEST_CODE_PERMISSION.
            requestPermissions(new String[]{permission}, REQUEST_CODE_PERMISSION);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that the Cocos2d-x activity is set up before the Java
        // services attach to it.
        super.onCreate(savedInstanceState);
        _activity = this;
        mActivityContentView = findViewById(android.R.id.content);
        facebook = new Facebook();
        callbackManager = CallbackManager.Factory.create();
        target = getIntent().getData();
        _FireBaseAnalytics = new FireBaseAnalytics();
        _FireBaseAnalytics.initSdK(this);
        Platform.createApiInstance(this);
        Platform.getApiInstance().silentSignIn();

        // The ads module is built around the bridge before getInstance is used on the next line
        // and in every lifecycle method below.
        new AdsModule(new BridgeInterfaceMethods());
        AdsModule.getInstance().initializeAds(getString(R.string.iron_source_app_id));
        // Registered after the ads are set up, because onAvailable can run soon after registration
        // and calls into AdsModule; onDestroy unregisters it.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(mNetworkCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsModule.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The ads pause before the engine does, the reverse of onResume, where they resume after
        // it.
        AdsModule.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdsModule.getInstance().onDestroy(this);
        // Paired with the registration in onCreate, so the callback of a destroyed activity stops
        // reporting.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(mNetworkCallback);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three services along with its request code.
        Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
        AdsModule.getInstance().onActivityResult(requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean HasInternetConnection() {
        return AdsModule.hasInternet();
    }

    public ActivityResultLauncher<String> getRequestPermissionLauncher() {
        return mRequestPermissionLauncher;
    }

    /**
     * Called by the game's native side once the engine has loaded.
     */
    public static void cocosLoaded() {
        // Can be called from any thread, because the work is posted to the UI thread through the
        // static _activity.
        _activity.runOnUiThread(() -> _activity.onCocosLoaded());
    }

    /**
     * Hands the game what the ads kept for it while it was loading.
     */
    @Override
    public void onCocosLoaded() {
        isCocos2dxLoaded = true;
        AdsModule.getInstance().setIsCocosLoaded(true);
        if (AdsModule.getInstance().getIsShouldCallVideoAvailable()) {
            // Sends true to the game when getIsShouldCallVideoAvailable reports that the ads
            // module asked for it.
            AdsModule.callBackVideoAvailableInternal(true);
        }
        // The consent answer came before the game loaded: it was only stored.
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        // The stored answer is queued for the native setUserInEea only when the ads module has not
        // marked it saved and the key exists; the false default is never used, since contains is
        // checked first.
        if (!AdsModule.getInstance().getIsLocationSaved() && prefs.contains(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
            AdsModule.sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "setUserInEea", new Class[]{boolean.class},
                    new Object[]{prefs.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false)});
        }
        IdentifyAppsEvent.CheckInstalledApps(this);
    }
}
