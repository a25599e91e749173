/*
 * Stand-in for the Facebook SDK's callback (a sign-in and sharing service, not rebuilt here): how a
 * flow it started ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
