/*
 * Stand-in for the Facebook SDK's Open Graph object (a sharing service, not rebuilt here): the
 * string properties of what a story is about.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
    private final Bundle mProperties;

    private ShareOpenGraphObject(Bundle properties) {
        mProperties = properties;
    }

    /** A copy of the properties, for the share screen. */
    public Bundle getProperties() {
        return new Bundle(mProperties);
    }

    public static final class Builder {
        private final Bundle mProperties = new Bundle();

        public Builder putString(String key, String value) {
            mProperties.putString(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(new Bundle(mProperties));
        }
    }
}
