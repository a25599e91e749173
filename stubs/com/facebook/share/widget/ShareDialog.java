/*
 * Stand-in for the Facebook SDK's share dialog (a sharing service, not rebuilt here): starts the
 * share screen with the story's action type and the properties of the object it previews, and logs
 * the share under the tag "ShareDialog".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final String EXTRA_ACTION_TYPE = "com.facebook.share.ACTION_TYPE";
    /** The previewed object's properties, a Bundle of strings. */
    public static final String EXTRA_PREVIEW_OBJECT = "com.facebook.share.PREVIEW_OBJECT";
    private static final String TAG = "ShareDialog";

    public static void show(Activity activity, ShareOpenGraphContent content) {
        String actionType = content.getAction().getActionType();
        ShareOpenGraphObject preview = content.getAction().getObject(content.getPreviewPropertyName());
        Log.i(TAG, "show " + actionType);
        activity.startActivity(new Intent(ACTION_SHARE)
                .putExtra(EXTRA_ACTION_TYPE, actionType)
                .putExtra(EXTRA_PREVIEW_OBJECT, preview.getProperties()));
    }
}
