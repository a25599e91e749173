package com.nortarix.crosspromotion;

import com.nortarix.global_module.Logger;

/**
 * The cross-promotion screen's state, as the other modules see it.
 */
public class CrossPromotion {
    /**
     * True while the cross-promotion screen shows; no screen of this code opens it.
     */
    public static boolean isCPOpened = false;

    /**
     * Records that a screen other than the game's (an ad, sign-in, a share) is opening.
     */
    public static void nativeOpened() {
        // Only logs; it changes no state, isCPOpened included.
        Logger.logmsg("CrossPromotion", "A non-game screen is opening");
    }
}
