/*
 * Stand-in for ironSource's Placement (ironSource ad mediation is an ad service, not rebuilt here):
 * the placement a rewarded video was shown in, with its reward.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mPlacementName;
    private final String mRewardName;
    private final int mRewardAmount;

    /**
     * No getters here, unlike the SDK's Placement.
     */
    public Placement(String placementName, String rewardName, int rewardAmount) {
        mPlacementName = placementName;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return mPlacementName + " reward " + mRewardAmount + " " + mRewardName;
    }
}
