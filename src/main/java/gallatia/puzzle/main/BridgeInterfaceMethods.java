/*
 * Answers the shared module's bridge calls with this app's objects: most getters read static
 * fields of the main activity class GallaTiaOriginal, while the context comes from the Cocos2d-x
 * activity. Native method calls are handed to NativeMethodsExecutorManager's queue, video
 * availability is delegated to AdsModule, and preferences are initialised on demand.
 */
package gallatia.puzzle.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import gallatia.puzzle.R;
import gallatia.puzzle.tools.NativeMethodsExecutorManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {

    @Override
    public Activity getActivity() {
        // Every activity-based getter here reads the static GallaTiaOriginal._activity, so they
        // return null or throw a NullPointerException until that field is set.
        return  GallaTiaOriginal._activity;
    }

    @Override
    public Drawable getBgDrawable() {
        return GallaTiaOriginal._activity.getResources().getDrawable(R.drawable.bg);
    }

    @Override
    public Context getContext() {
        // The context is taken from the Cocos2d-x activity class, not from
        // GallaTiaOriginal._activity.
        return Cocos2dxActivity.getContext();
    }

    @Override
    public ActivityResultLauncher<String> getRequestPermissionLauncher() {
        return GallaTiaOriginal._activity.getRequestPermissionLauncher();
    }

    @Override
    public void addToNativeMethodsQueue(String serviceName, String methodName, Class[] paramTypes, Object[] vals)
    {
        Log.i("CallBackExecutorManager" , "addToNativeMethodsQueue !");
        // Service name, method name, parameter types and values are handed to the queue unchanged.
        NativeMethodsExecutorManager.addToQueue(serviceName, methodName, paramTypes, vals);
    }

    @Override
    public boolean isCocosLoaded()
    {
        // Reads GallaTiaOriginal's static isCocos2dxLoaded flag at the moment of the call.
        return GallaTiaOriginal.isCocos2dxLoaded;
    }

    @Override
    public ViewGroup getActivityContentView()
    {
        return GallaTiaOriginal._activity.mActivityContentView;
    }

    @Override
    public void reportEventAdOpenTap() {

    }

    @Override
    public void reportEventBannerShown(String adService) {

    }

    @Override
    public void reportEventBannerTap(String adService) {

    }
    @Override
    public void reportEventInterstitialShown(String adService) {

    }


    @Override
    public void reportEventInterstitialTap(String adService) {

    }

    @Override
    public void reportVideoEnded(String adService) {

    }

    @Override
    public void reportVideoStarted(String adService) {

    }

    @Override
    public void reportVideoTap(String adService) {

    }

    @Override
    public boolean hasVideoAd() {
        return AdsModule.hasVideoAd();
    }

    @Override
    public void trackEventAppsFlyerPaidEvent(String etValueName, long etValue, String etCurrency, int quantity, String manual_reported_iap, String productId) {

    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        // Looks up the Firebase Analytics instance for the main activity on each call.
        return FirebaseAnalytics.getInstance(GallaTiaOriginal._activity);
    }


    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initialises the preferences manager with the Cocos2d-x context on first use, so a caller
        // gets an instance even if CarnivalApplication.onCreate has not yet run its own init.
        if (!SharedPreferncesManager.isInitialised()) {
            SharedPreferncesManager.init(getContext());
        }
        return SharedPreferncesManager.getInstance();
    }
}
