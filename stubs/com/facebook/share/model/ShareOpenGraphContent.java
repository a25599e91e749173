/*
 * Stand-in for the Facebook SDK's Open Graph share content (a sharing service, not rebuilt here):
 * the story's action and which of its objects the share previews.
 */
package com.facebook.share.model;

public final class ShareOpenGraphContent {
    private final ShareOpenGraphAction mAction;
    private final String mPreviewPropertyName;

    private ShareOpenGraphContent(ShareOpenGraphAction action, String previewPropertyName) {
        mAction = action;
        mPreviewPropertyName = previewPropertyName;
    }

    public ShareOpenGraphAction getAction() {
        return mAction;
    }

    public String getPreviewPropertyName() {
        return mPreviewPropertyName;
    }

    public static final class Builder {
        private ShareOpenGraphAction mAction;
        private String mPreviewPropertyName;

        public Builder setPreviewPropertyName(String previewPropertyName) {
            mPreviewPropertyName = previewPropertyName;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            mAction = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(mAction, mPreviewPropertyName);
        }
    }
}
