package gallatia.puzzle.api;

import android.app.Activity;

import gallatia.puzzle.api.google.GooglePlatformApi;

public class Platform {

    private static PlatformApi  instance;

    /**
     * Only the first call creates the instance; the activity passed in later calls is ignored.
     */
    public static void createApiInstance(Activity activity) {

        if (instance == null) {

            instance = new GooglePlatformApi(activity);
        }
    }

    /**
     * Use this to retrieve the built platform api in the app and invoke its methods.
     * 
     * @return The instance of the default platform api in the app or null if none exists
     */
    public static PlatformApi getApiInstance() {

        return instance;
    }
}
