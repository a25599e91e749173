/*
 * Supplies a leaderboards client backed by Google Play Games for the account last signed in on the
 * platform's activity, or null when no account is signed in.
 */
package gallatia.puzzle.api.google;

import android.app.Activity;

import gallatia.puzzle.api.AbstractLeaderboardsApi;
import gallatia.puzzle.api.LeaderboardsClientApi;
import gallatia.puzzle.api.Platform;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi {
	
	@Override
	protected LeaderboardsClientApi getClient() {
		Activity activity = Platform.getApiInstance().getActivity();
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		// With no signed-in account, null is returned instead of a client; otherwise a new wrapper
		// is built on every call.
		if(account == null) {
			return null;
		}
		return new GoogleLeaderboardsClientApi(Games.getLeaderboardsClient(activity, account));
	}
}
