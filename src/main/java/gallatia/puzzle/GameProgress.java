/*
 * Sends achievements and the highest-level leaderboard score to Google Play Games when the client
 * in BubblesActivity._activity is connected, and otherwise queues them in the default
 * SharedPreferences. Save replays that queue: it unlocks the queued achievements, applies the
 * summed increments, submits the stored best score, and then clears everything except FirstTime.
 * The connection check reads the activity's client, while each Games call uses the client passed
 * in.
 */
package gallatia.puzzle;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Set;

public class GameProgress {
	void PublishAchievement(GoogleApiClient mGoogleApiClient, String achId) {
		if (BubblesActivity._activity.mGoogleApiClient != null && BubblesActivity._activity.mGoogleApiClient.isConnected()) {
			Games.Achievements.unlock(mGoogleApiClient, achId);
		} else {
			// getStringSet and putStringSet exist only from API level 11, so on older devices an
			// offline unlock is not stored.
			if (Build.VERSION.SDK_INT >= 11) {
				SharedPreferences st = PreferenceManager.getDefaultSharedPreferences(BubblesActivity._activity);
				// Copied, because the set returned by getStringSet must not be modified in place.
				Set<String> pubAch = new HashSet<String>(st.getStringSet("pubAch", new HashSet<String>()));
				pubAch.add(achId);
				SharedPreferences.Editor userData = st.edit();
				userData.putStringSet("pubAch", pubAch);
				userData.commit();
			}
		}
	}

	void IncreamentAchievement(GoogleApiClient mGoogleApiClient, String achId, int incr) {
		if (BubblesActivity._activity.mGoogleApiClient != null && BubblesActivity._activity.mGoogleApiClient.isConnected()) {
			Games.Achievements.increment(mGoogleApiClient, achId, incr);
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				SharedPreferences st = PreferenceManager.getDefaultSharedPreferences(BubblesActivity._activity);
				// pubAchInc holds the achievement ids, and each id is also the key of its own int
				// count in the same preferences.
				Set<String> pubAchInc = new HashSet<String>(st.getStringSet("pubAchInc", new HashSet<String>()));
				pubAchInc.add(achId);
				// Each offline call adds its incr to the stored count, so three calls with incr 5
				// replay as an increment of 15.
				int times = st.getInt(achId, 0);
				SharedPreferences.Editor userData = st.edit();
				userData.putStringSet("pubAchInc", pubAchInc);
				userData.putInt(achId, times + incr);
				userData.commit();
			}
		}
	}

	void SubmitScore(GoogleApiClient mGoogleApiClient, int submittedScore) {
		if (BubblesActivity._activity.mGoogleApiClient != null && BubblesActivity._activity.mGoogleApiClient.isConnected()) {
			Games.Leaderboards.submitScore(mGoogleApiClient, BubblesActivity._activity.getResources().getString(R.string.leaderboard_highest_level), submittedScore);
		} else {
			if (Build.VERSION.SDK_INT >= 11) {
				SharedPreferences st = PreferenceManager.getDefaultSharedPreferences(BubblesActivity._activity);
				int scoreSaved = st.getInt("scoreSaved", 0);
				// Only a higher score replaces the stored one, so submitting 40 and then 35
				// offline leaves 40.
				if (submittedScore > scoreSaved) {
					SharedPreferences.Editor userData = st.edit();
					userData.putInt("scoreSaved", submittedScore);
					userData.commit();
				}
			}
		}
	}
	/**
	 * Calls the Games API directly, without checking whether the client is connected.
	 */
	void Save(GoogleApiClient mGoogleApiClient) {
		if (Build.VERSION.SDK_INT >= 11) {
			SharedPreferences st = PreferenceManager.getDefaultSharedPreferences(BubblesActivity._activity);
			Set<String> pubAch = st.getStringSet("pubAch", new HashSet<String>());
			for (String cuurVal : pubAch) {
				Games.Achievements.unlock(mGoogleApiClient, cuurVal);
			}
			Set<String> pubAchInc = st.getStringSet("pubAchInc", new HashSet<String>());
			for (String currVal : pubAchInc) {
				// Increments by the sum of the offline increments stored under the achievement id
				// itself.
				Games.Achievements.increment(mGoogleApiClient, currVal, st.getInt(currVal, 0));
			}
			// scoreSaved defaults to 0, so a score of 0 is submitted even when nothing was queued.
			int val = st.getInt("scoreSaved", 0);
			Games.Leaderboards.submitScore(mGoogleApiClient, BubblesActivity._activity.getResources().getString(R.string.leaderboard_highest_level), val);
			int firstTime = st.getInt("FirstTime", 0);
			SharedPreferences.Editor userData = st.edit();
			// clear() wipes every key in the default preferences, including pubAch, pubAchInc, the
			// per-id counts, scoreSaved and any other setting stored there. On commit the editor
			// applies clear before the puts, so FirstTime survives.
			userData.clear();
			userData.putInt("FirstTime", firstTime);
			userData.commit();
		}
	}
}
