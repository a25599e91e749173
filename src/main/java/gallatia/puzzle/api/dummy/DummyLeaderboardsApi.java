/*
 * Leaderboards backend whose getClient always returns null, so no leaderboard client is ever
 * available.
 */
package gallatia.puzzle.api.dummy;

import gallatia.puzzle.api.AbstractLeaderboardsApi;
import gallatia.puzzle.api.LeaderboardsClientApi;

public class DummyLeaderboardsApi extends AbstractLeaderboardsApi {

	@Override
	protected LeaderboardsClientApi getClient() {
		return null;
	}
}
