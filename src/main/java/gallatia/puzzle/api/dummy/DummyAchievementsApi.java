/*
 * Achievements backend whose getClient always returns null, so no achievement client is ever
 * available.
 */
package gallatia.puzzle.api.dummy;

import gallatia.puzzle.api.AbstractAchievementsApi;
import gallatia.puzzle.api.AchievementsClientApi;

public class DummyAchievementsApi extends AbstractAchievementsApi {

	@Override
	protected AchievementsClientApi getClient() {
		return null;
	}
}
