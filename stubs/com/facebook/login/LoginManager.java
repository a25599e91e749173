/*
 * Stand-in for the Facebook SDK's login manager (a sign-in service, not rebuilt here): a login
 * starts the login screen for a result, asking for the permissions under EXTRA_PERMISSIONS; the
 * CallbackManager hands that result back, and the last callback registered hears how it ended.
 * The screen answers RESULT_OK with the permissions granted (a new current token), RESULT_CANCELED,
 * or an error under EXTRA_ERROR. What is asked is logged under the tag "LoginManager".
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /** The permissions asked for, in the login screen's intent (a string list). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    /** The permissions granted, in the screen's result data (a string list). */
    public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.login.GRANTED_PERMISSIONS";
    /** Why the login failed, in the screen's result data. */
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";
    public static final int REQUEST_CODE_LOGIN = 0xFB01;
    private static final String TAG = "LoginManager";

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
        callbackManager.registerHandler(REQUEST_CODE_LOGIN, this::onLoginResult);
    }

    /**
     * Read and publish permissions are not checked here; the SDK throws FacebookException when one
     * kind goes to the other's login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, "read", permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, "publish", permissions);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, String kind, Collection<String> permissions) {
        Log.i(TAG, "logIn " + kind + " " + permissions);
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    private void onLoginResult(int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        List<String> granted = data == null ? null : data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (error == null && resultCode == Activity.RESULT_CANCELED) {
            mCallback.onCancel();
        } else if (error == null && resultCode == Activity.RESULT_OK && granted != null) {
            // The token is random here; the SDK's comes from the server.
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), granted);
            AccessToken.setCurrentAccessToken(token);
            mCallback.onSuccess(new LoginResult(token));
        } else {
            mCallback.onError(new FacebookException(error != null ? error : "The login screen granted nothing"));
        }
    }
}
