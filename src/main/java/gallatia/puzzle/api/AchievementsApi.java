/*
 * Achievement operations for the game, with offline buffering and a pending-show state used around
 * sign-in.
 */
package gallatia.puzzle.api;

public interface AchievementsApi {

    boolean getIsAchievementShowPending();

    void increment(String id, int steps);

    void postPendingData();

    void processPendingActions();

    void resetPendingActions();

    void showAchievements();

    void unlock(String id);
}
