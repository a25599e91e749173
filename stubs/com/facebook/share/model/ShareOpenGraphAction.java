/*
 * Stand-in for the Facebook SDK's Open Graph action (a sharing service, not rebuilt here): what
 * the story says was done, and the objects it names by key.
 */
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphAction {
    private final String mActionType;
    private final Map<String, ShareOpenGraphObject> mObjects;

    private ShareOpenGraphAction(String actionType, Map<String, ShareOpenGraphObject> objects) {
        mActionType = actionType;
        mObjects = objects;
    }

    public String getActionType() {
        return mActionType;
    }

    public ShareOpenGraphObject getObject(String key) {
        return mObjects.get(key);
    }

    public static final class Builder {
        private String mActionType;
        private final Map<String, ShareOpenGraphObject> mObjects = new HashMap<>();

        public Builder setActionType(String actionType) {
            mActionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            mObjects.put(key, object);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(mActionType, new HashMap<>(mObjects));
        }
    }
}
