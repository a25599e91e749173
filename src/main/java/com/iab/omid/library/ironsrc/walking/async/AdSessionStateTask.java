/*
 * Runs a check in the background step and, when that check does not pass, publishes the task's
 * JSON string with its timestamp to the state publisher of each session whose id is in the task's
 * id set. When c.h on mJsonObject and mListener.a() returns true, the background step returns null
 * and onResult publishes nothing. Otherwise the JSON is passed to mListener.a and its string is
 * returned for publishing.
 */
package com.iab.omid.library.ironsrc.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionStateTask extends AbstractSessionTask {
    public AdSessionStateTask(final Callback listener, final HashSet<String> idSet, final JSONObject jsonOut, final long time) {
        super(listener, idSet, jsonOut, time);
    }

    protected String processInBackground(Object... params) {
        // If state hasn't changed, don't publish to sessions
        if (com.iab.omid.library.ironsrc.utils.c.h(mJsonObject, mListener.a())) {
            return null;
        } else {
            mListener.a(mJsonObject);
            return mJsonObject.toString();
        }
    }

    @Override
    protected void onResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            publishToSessions(result);
        }

        // Publishing runs before the base class handles the same result, and the base class still
        // gets null results.
        super.onResult(result);
    }

    private void publishToSessions(final String data) {
        final com.iab.omid.library.ironsrc.internal.c omsdkInstance = com.iab.omid.library.ironsrc.internal.c.c();
        // If the instance is null, nothing is published and no error is raised.
        if (omsdkInstance != null) {
            for (com.iab.omid.library.ironsrc.adsession.a_2 session : omsdkInstance.b()) {
                // Sessions whose ids were not in the set given to the constructor are skipped.
                if (mSessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(data, mTimestamp);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return processInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }
}
