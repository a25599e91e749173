/*
 * Adapts a Play Games achievements client to the app's achievements interface, forwarding unlock
 * and increment calls directly and opening the achievements screen on the platform activity.
 */
package gallatia.puzzle.api.google;

import gallatia.puzzle.api.AchievementsClientApi;
import gallatia.puzzle.api.Platform;
import gallatia.puzzle.api.PlatformRequestCode;

import com.google.android.gms.games.AchievementsClient;

public class GoogleAchievementsClientApi implements AchievementsClientApi {
	
	private final AchievementsClient _achievementsClient;
	
	public GoogleAchievementsClientApi(AchievementsClient achievementsClient) {
		_achievementsClient = achievementsClient;
	}
	
	@Override
	public void increment(String id, int numSteps) {
		_achievementsClient.increment(id, numSteps);
	}
	
	@Override
	public void showAchievements() {
		// The intent arrives asynchronously; the screen is launched only on success, with the
		// ACHIEVEMENTS_UI request code, and nothing is done if the task fails.
		_achievementsClient.getAchievementsIntent()
		.addOnSuccessListener(intent -> Platform.getApiInstance().getActivity()
				.startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId()));
	}
	
	@Override
	public void unlock(String id) {
		_achievementsClient.unlock(id);
	}
}
