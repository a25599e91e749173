/*
 * Leaderboard operations for the game, with a single pending-show request kept across sign-in.
 */
package gallatia.puzzle.api;

public interface LeaderboardsApi {

    boolean getIsLeaderboardshowPending();

    void processPendingActions();

    void resetPendingActions();

    void showLeaderboards(String id);

    void submitScore(String id, long score);
}
