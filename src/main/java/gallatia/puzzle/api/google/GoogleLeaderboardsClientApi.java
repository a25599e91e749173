/*
 * Adapts a Play Games leaderboards client to the app's leaderboards interface, forwarding score
 * submissions directly and opening a given leaderboard's screen on the platform activity.
 */
package gallatia.puzzle.api.google;

import gallatia.puzzle.api.LeaderboardsClientApi;
import gallatia.puzzle.api.Platform;
import gallatia.puzzle.api.PlatformRequestCode;

import com.google.android.gms.games.LeaderboardsClient;

public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi {
	
	private final LeaderboardsClient _leaderboardsClient;
	
	public GoogleLeaderboardsClientApi(LeaderboardsClient leaderboardsClient) {
		_leaderboardsClient = leaderboardsClient;
	}
	
	@Override
	public void showLeaderboards(String id) {
		// The leaderboard intent arrives asynchronously; the screen opens only on success, with
		// the LEADERBOARD_UI request code, and nothing happens if the task fails.
		_leaderboardsClient.getLeaderboardIntent(id)
		.addOnSuccessListener(intent -> Platform.getApiInstance().getActivity()
				.startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId()));
	}
	
	@Override
	public void submitScore(String id, long score) {
		_leaderboardsClient.submitScore(id, score);
	}
}
