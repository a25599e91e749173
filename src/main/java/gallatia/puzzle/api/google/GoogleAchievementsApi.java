/*
 * Supplies an achievements client backed by Google Play Games for the account last signed in on
 * the platform's activity, or null when no account is signed in.
 */
package gallatia.puzzle.api.google;

import android.app.Activity;

import gallatia.puzzle.api.AbstractAchievementsApi;
import gallatia.puzzle.api.AchievementsClientApi;
import gallatia.puzzle.api.Platform;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class GoogleAchievementsApi extends AbstractAchievementsApi {
	
	@Override
	protected AchievementsClientApi getClient() {
		Activity activity = Platform.getApiInstance().getActivity();
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		// With no signed-in account, null is returned instead of a client; otherwise a new wrapper
		// is built on every call.
		if(account == null) {
			return null;
		}
		return new GoogleAchievementsClientApi(Games.getAchievementsClient(activity, account));
	}
}
