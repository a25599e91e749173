/*
 * Buffers achievement unlocks and increments in default SharedPreferences whenever getClient
 * returns null, then replays them with postPendingData. Unlocked ids go into the "pubAch" set.
 * Incremented ids go into "pubAchInc", with each running count stored under a key equal to the id.
 * A show request made without a client sets a pending flag and starts a platform sign-in.
 * processPendingActions later posts the buffered data first and then replays the show.
 */
package gallatia.puzzle.api;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.nortarix.crosspromotion.CrossPromotion;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAchievementsApi implements AchievementsApi {

    /**
     * Set only when the public showAchievements finds no client; cleared on replay or by
     * resetPendingActions.
     */
    private boolean                        _isAchievementShowPending;

    /**
     * The flag is cleared before the replay, and the replay passes forceShowIntent false. If the
     * client is still null, nothing happens and no second sign-in is started.
     */
    private void showPendingAchievementsIntent() {

        if (_isAchievementShowPending) {

            _isAchievementShowPending = false;

            showAchievements(false);
        }
    }

    @Override
    public boolean getIsAchievementShowPending() {

        return _isAchievementShowPending;
    }

    @Override
    public void increment(String id, int incrementValue) {

        AchievementsClientApi client = getClient();

        if (client != null) {

            client.increment(id, incrementValue);

        } else {

            // Requires Platform.createApiInstance to have run, since the preferences come from the
            // platform's activity.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    Platform.getApiInstance().getActivity());
            // The set is copied because Android requires that the set returned by getStringSet not
            // be modified.
            Set<String> achidInc = new HashSet<String>(prefs.getStringSet("pubAchInc", new HashSet<String>()));
            achidInc.add(id);
            // Counts add up under the id key. Two offline increments of 3 and 2 store 5, which is
            // later posted as one increment of 5.
            int currentVal = prefs.getInt(id, 0);
            Editor edit = prefs.edit();
            edit.putStringSet("pubAchInc", achidInc);
            edit.putInt(id, currentVal + incrementValue);
            edit.commit();
        }
    }

    @Override
    public void postPendingData() {

        // The client must be non-null whenever any id is stored, because api is dereferenced
        // inside both loops.
        AchievementsClientApi api = getClient();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                Platform.getApiInstance().getActivity());
        Set<String> achid = prefs.getStringSet("pubAch", new HashSet<String>());
        for (String i : achid) {
            api.unlock(i);
        }

        Set<String> achidInc = prefs.getStringSet("pubAchInc", new HashSet<String>());
        for (String i : achidInc) {
            // An id whose count key is missing is posted as an increment of 0.
            api.increment(i, prefs.getInt(i, 0));
        }

        // The id sets are emptied and each posted id's count cleared, so a later offline
        // increment starts again from zero.
        Editor edit = prefs.edit();
        for (String i : achidInc) {
            edit.remove(i);
        }
        edit.putStringSet("pubAch", new HashSet<String>());
        edit.putStringSet("pubAchInc", new HashSet<String>());
        edit.commit();
    }

    @Override
    public void processPendingActions() {

        // Buffered data is sent before the achievements screen opens.
        postPendingData();
        showPendingAchievementsIntent();
    }

    @Override
    public void resetPendingActions() {

        _isAchievementShowPending = false;
    }

    @Override
    public void showAchievements() {

        // The public path forces a sign-in when no client exists.
        showAchievements(true);
    }

    @Override
    public void unlock(String id) {

        AchievementsClientApi client = getClient();

        if (client != null) {

            client.unlock(id);

        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    Platform.getApiInstance().getActivity());
            // Unlocking the same id twice while offline stores it once, because it is kept in a
            // set.
            Set<String> achidUnlock = new HashSet<String>(prefs.getStringSet("pubAch", new HashSet<String>()));
            achidUnlock.add(id);
            Editor edit = prefs.edit();
            edit.putStringSet("pubAch", achidUnlock);
            edit.commit();
        }
    }

    ////////////////////////
    // Internal API

    protected abstract AchievementsClientApi getClient();

    ////////////////////////
    // Helpers

    private void showAchievements(boolean forceShowIntent) {

        // With a client, the screen opens immediately. Without one, the request is remembered and
        // a sign-in starts, but only when forceShowIntent is true.
        AchievementsClientApi client = getClient();

        if (client != null) {

            CrossPromotion.nativeOpened();
            client.showAchievements();

        } else {

            if (forceShowIntent) {

                _isAchievementShowPending = true;

                // After sign-in, AbstractPlatformApi.onSignInSuccess replays the pending show.
                Platform.getApiInstance().signIn();
            }
        }
    }
}
