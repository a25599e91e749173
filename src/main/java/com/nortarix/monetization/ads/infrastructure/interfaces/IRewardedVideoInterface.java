/*
 * Rewarded video additions: whether the ad can show, and a listener check.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IRewardedVideoInterface extends IAdInterface {
    boolean canShow();

    boolean hasRewardedVideoListenerInterface();
}
