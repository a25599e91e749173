/*
 * Direct leaderboard calls on a signed-in client, with no buffering.
 */
package gallatia.puzzle.api;

public interface LeaderboardsClientApi {

    void showLeaderboards(String id);

    void submitScore(String id, long score);
}
