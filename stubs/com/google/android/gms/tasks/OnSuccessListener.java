/*
 * Stand-in for Google Play services Tasks (served only as an AAR): told the result of a task that
 * succeeded.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
