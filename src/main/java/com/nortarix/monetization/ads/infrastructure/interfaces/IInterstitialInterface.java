/*
 * Interstitial additions: flags for exit, start and static placements, which are logged when the
 * ad shows.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IInterstitialInterface extends IAdInterface {
    boolean hasInterstitialInterface();

    void setIsOnExit(boolean isOnExit);

    void setIsOnStart(boolean isOnStart);

    void setIsStatic(boolean isStatic);
}
