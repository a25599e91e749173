/*
 * Activity request codes; AbstractPlatformApi.onActivityResult acts only on SIGN_IN.
 */
package gallatia.puzzle.api;

public enum PlatformRequestCode {

    SIGN_IN(9001),
    LEADERBOARD_UI(9002),
    ACHIEVEMENTS_UI(9003);

    private final int _id;

    private PlatformRequestCode(int id) {

        _id = id;
    }

    public int getId() {

        return _id;
    }
}
