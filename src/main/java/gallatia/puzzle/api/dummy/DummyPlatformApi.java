/*
 * Platform implementation that wires in the null-client leaderboards and achievements backends and
 * treats sign-in, silent sign-in and sign-in results as no-ops.
 */
package gallatia.puzzle.api.dummy;

import android.app.Activity;
import android.content.Intent;

import gallatia.puzzle.api.AbstractPlatformApi;

public class DummyPlatformApi extends AbstractPlatformApi {

	public DummyPlatformApi(Activity activity) {
		super(activity, new DummyLeaderboardsApi(), new DummyAchievementsApi());
	}

	@Override
	public void signIn() {
	}

	@Override
	public void silentSignIn() {
	}

	@Override
	protected void onSignInResult(int resultCode, Intent data) {
	}

}
