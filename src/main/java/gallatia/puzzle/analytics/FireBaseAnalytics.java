/*
 * Logs Firebase Analytics events whose parameters arrive as a JSON object string, sets a segment
 * user property, and copies the messaging token to the clipboard. The one FirebaseAnalytics handle
 * is a static field filled by initSdK. firebaseEvent reaches that handle through the activity's
 * _FireBaseAnalytics object, so initSdK must run before any event is logged. Events are dropped,
 * not queued, when that object reports disabled or there is no internet connection.
 */
package gallatia.puzzle.analytics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseAnalytics {
    /**
     * Static, so all instances share it; it stays null until initSdK assigns it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean isEnable = true;

    /**
     * Posts its work to the activity's UI thread, where the clipboard write and the toast run
     * together.
     */
    private static void copyToClip(final String token)
    {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) GallaTiaOriginal._activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Firebase token", token);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(GallaTiaOriginal._activity,
                        "Firebase token copied to clipboard",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Converts a flat JSON object into a Bundle keyed by the same names. For example,
     * {"a":1,"b":"x"} becomes putInt a=1 and putString b=x.
     */
    public static void firebaseEvent(String eventName, String params) {
        // If the holder is null, this check lets the event through; events are skipped only when
        // the holder exists and is disabled.
        if(GallaTiaOriginal._activity._FireBaseAnalytics != null && !GallaTiaOriginal._activity._FireBaseAnalytics.isEnabled())
        {
            return;
        }
        if(GallaTiaOriginal.HasInternetConnection() == false) {
            return;
        }
        Log.d("Benzi", "Benzi firebaseEvent: " + eventName + " " + params);
        Bundle paramBundle = new Bundle();
        // A null params string logs the event with an empty bundle.
        if (params != null) {
            try {

                JSONObject jsonObj = new JSONObject(params);
                // For video_watched events, i_level is added or overwritten with the current level
                // before the keys are copied.
                if("video_watched".contentEquals(eventName))
                {
                    jsonObj.put("i_level", NativeCodeBridge.getCurrentLevel());
                }
                JSONArray names = jsonObj.names();
                // Values of other types are left out of the bundle. This covers Long, nested
                // objects and arrays, and JSON null. For example, 3000000000 parses as a Long and
                // is skipped.
                for (int i = 0; i < jsonObj.length(); i++) {
                    Object value = jsonObj.get(names.getString(i));
                    if (value instanceof Boolean) {
                        paramBundle.putBoolean(names.getString(i), (Boolean) value);
                    } else if (value instanceof Integer) {
                        paramBundle.putInt(names.getString(i), (int) value);
                    } else if (value instanceof String) {
                        paramBundle.putString(names.getString(i), value.toString());
                    } else if (value instanceof Character) {
                        paramBundle.putChar(names.getString(i), (char) value);
                    } else if (value instanceof Double) {
                        paramBundle.putDouble(names.getString(i), (double) value);
                    } else if (value instanceof Float) {
                        paramBundle.putFloat(names.getString(i), (float) value);
                    }
                }
            } catch (JSONException jsonExec) {
                jsonExec.printStackTrace();
            }
        }
        // Only OutOfMemoryError is caught, and the event is then silently dropped.
        try{
            GallaTiaOriginal._activity._FireBaseAnalytics.mFirebaseAnalytics.logEvent(eventName, paramBundle);
        }catch(OutOfMemoryError outOfMemoryError){
        }
    }

    public FireBaseAnalytics() {

    }

    public FirebaseAnalytics getFirebaseAnalyticsInstance() {
        return mFirebaseAnalytics;
    }

    /**
     * The app is initialised before the analytics instance is fetched; calling this again just
     * reassigns the same static field.
     */
    public void initSdK(GallaTiaOriginal app) {
        // Obtain the FirebaseAnalytics instance.
        FirebaseApp.initializeApp(app);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
    }

    public boolean isEnabled() {
        return this.isEnable;
    }

    /**
     * Always logs and returns false.
     */
    public static boolean isLatestVersion(){
        Logger.logmsg("ILYNFCM", "FirebaseAnalytics is lateat version %b", false);
        return false;
    }

    /**
     * Has no effect until initSdK has set the static instance.
     */
    public static void setSegmentationType(String segment){
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty("i_segment", segment);
        }
    }
    public static void getFirebaseToken()
    {
        // The token arrives asynchronously. A failure is only logged, while a success copies the
        // token to the clipboard and shows a toast.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.i("nadav", "getFirebaseToken failed", task.getException());
                            return;
                        }

                        String token = task.getResult();

                        // Copy to clipboard and toast
                        copyToClip(token);
                    }
                });
    }
}
