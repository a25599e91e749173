/*
 * Opens leaderboards through a subclass-supplied client, or records the requested id and starts a
 * sign-in when there is no client. processPendingActions replays that request once. Scores
 * submitted while the client is null are not stored.
 */
package gallatia.puzzle.api;

import com.nortarix.crosspromotion.CrossPromotion;

public abstract class AbstractLeaderboardsApi implements LeaderboardsApi {

    private boolean _isLeaderboardshowPending;
    /**
     * Keeps the id of the last show request made without a client; cleared only by
     * resetPendingActions.
     */
    private String  _pendingLeaderboardsId;

    @Override
    public boolean getIsLeaderboardshowPending() {

        return _isLeaderboardshowPending;
    }

    @Override
    public void processPendingActions() {

        if (_isLeaderboardshowPending) {

            // Clearing the flag first, then replaying with forceShowIntent false, keeps a
            // still-missing client from starting another sign-in.
            _isLeaderboardshowPending = false;

            showLeaderboards(_pendingLeaderboardsId, false);
        }
    }

    @Override
    public void resetPendingActions() {

        _isLeaderboardshowPending = false;
        _pendingLeaderboardsId = null;
    }

    @Override
    public void showLeaderboards(String id) {

        showLeaderboards(id, true);
    }

    @Override
    public void submitScore(String id, long score) {

        LeaderboardsClientApi client = getClient();

        // With no client, the score is discarded.
        if (client != null) {

            client.submitScore(id, score);
        }
    }

    ////////////////////////
    // Internal API

    protected abstract LeaderboardsClientApi getClient();

    ////////////////////////
    // Helpers

    private void showLeaderboards(String id, boolean forceShowIntent) {

        LeaderboardsClientApi client = getClient();

        if (client != null) {

            CrossPromotion.nativeOpened();

            client.showLeaderboards(id);

        } else {

            if (forceShowIntent) {

                _isLeaderboardshowPending = true;
                // A later request made before sign-in completes replaces this id.
                _pendingLeaderboardsId = id;

                Platform.getApiInstance().signIn();
            }
        }
    }
}
