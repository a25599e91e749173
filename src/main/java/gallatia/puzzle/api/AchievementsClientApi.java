/*
 * Direct achievement calls on a signed-in client, with no buffering.
 */
package gallatia.puzzle.api;

public interface AchievementsClientApi {

    void increment(String id, int steps);

    void showAchievements();

    void unlock(String id);
}
