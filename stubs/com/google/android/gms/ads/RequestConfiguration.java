/*
 * Stand-in for AdMob's RequestConfiguration (an ad service, not rebuilt here): the settings every
 * ad request carries.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the child-directed tag and test device ids; the real class also carries the
 * under-age-of-consent tag and maximum ad content rating.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;

    private final int mTagForChildDirectedTreatment;
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(int tagForChildDirectedTreatment, List<String> testDeviceIds) {
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
        mTestDeviceIds = testDeviceIds;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(mTagForChildDirectedTreatment).setTestDeviceIds(mTestDeviceIds);
    }

    @Override
    public String toString() {
        return "tagForChildDirectedTreatment=" + mTagForChildDirectedTreatment + ", testDeviceIds=" + mTestDeviceIds;
    }

    public static class Builder {
        private int mTagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private List<String> mTestDeviceIds = new ArrayList<>();

        public Builder setTagForChildDirectedTreatment(int tag) {
            mTagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTagForChildDirectedTreatment, mTestDeviceIds);
        }
    }
}
