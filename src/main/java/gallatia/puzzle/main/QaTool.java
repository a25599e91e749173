/*
 * Decides whether the current device is a QA device by looking up its Android ID in a fixed map of
 * known IDs, and offers helpers to log that ID and to warn that cheats are not authorized. The
 * answer is cached in a static byte after the first lookup that finds a usable ID. A lazily
 * created singleton, held only weakly, reads the ID through the main activity.
 */
package gallatia.puzzle.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import gallatia.puzzle.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QaTool {
	
	/**
	 * Held weakly, so the instance may be collected, and getInstance then builds a new one.
	 */
	private static WeakReference<QaTool> sInstance;
	
	// Map for device keys value
	private static final Map<String, String> DEVICES = Collections.unmodifiableMap(new HashMap<String, String>() {{

        put("0b13a95b3154e408", "Tester A");
        put("0d48276fc9c23a46", "Tester B");
        put("72fed27c4ecfbee7", "Tester A");
        put("e9fdc4978212e7c9", "Tester A");

	}});

    /**
     * Tri-state cache: 0 means not yet decided, 1 means a listed QA device, -1 means not listed.
     */
    private static byte mIsQaDevice = 0;
    
	/*
	 * Creating a singleton
	 */
	public static QaTool getInstance() {
		if(sInstance == null || sInstance.get() == null) {
			sInstance = new WeakReference<>(new QaTool());
		}
		return sInstance.get();
	}
	
	private static Activity getActivity() {
		return GallaTiaOriginal._activity;
	}
	
	/**
	 * Logs the device's Android ID.
	 */
	public void logDeviceId() {
		Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Device id is [%s]", getAndroidId()));
	}

	public static boolean isQaDevice(){
        if (mIsQaDevice == 0) {
            String androidId = getInstance().getAndroidId();
            // With no usable ID the cache stays at 0, so the check is retried on the next call,
            // for example once the activity is available.
            if (androidId == null || "Unknown_android_id".equals(androidId)) {
                return false;
            }
            // Only the map's keys, the ID strings, are checked; its values are never read.
            mIsQaDevice = (byte) (DEVICES.containsKey(androidId) ? 1 : -1);
        }
        return mIsQaDevice > 0;
    }

	/**
	 * @return - Device ID, or default string if not found
	 */
	@SuppressWarnings("HardCodedStringLiteral")
    private String getAndroidId() {
		// Returns the placeholder when the activity is null, destroyed or finishing, or when the
		// context or resolver is null; Settings.Secure.getString itself may return null, which
		// isQaDevice also treats as not QA.
		if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
			Context ctx = getActivity().getApplicationContext();
			if (ctx != null) {
				ContentResolver cr = ctx.getContentResolver();
				if (cr != null) {
					return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
				}
			}
		}
		return "Unknown_android_id";

	}

	/**
	 * Shows a dialog on the UI thread telling that this device is not authorized for cheats.
	 */
	public static void showToastNotQa() {
		// Requires GallaTiaOriginal._activity to be set, since both the runOnUiThread call and the
		// dialog builder use it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(getActivity())
						.setTitle("Device not authorized for cheats")
						.setMessage("This device is not authorized for cheats.\nAdd device id in Firebase to enable it")
						.setNegativeButton("NO", null)
						.setIcon(R.drawable.ic_launcher)
						.setCancelable(false)
						.show();
			}
		});
	}
}
