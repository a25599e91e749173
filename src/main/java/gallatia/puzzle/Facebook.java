/*
 * Connects the game's native code to the Facebook Android SDK. Static entry points handle login,
 * logout, login-state and token queries, Open Graph score sharing and publish-permission checks,
 * and report results back through native methods. Login and the publish check move onto the UI
 * thread through GallaTiaOriginal._activity and then call instance methods on that activity's
 * facebook object, so the activity and its field must already exist. Every LoginManager callback
 * is registered on the shared GallaTiaOriginal.callbackManager.
 */
package gallatia.puzzle;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortarix.crosspromotion.CrossPromotion;
import gallatia.puzzle.main.GallaTiaOriginal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook {

	private GameRequestDialog requestDialog;
	private List<String> publishPermissions = new ArrayList<String>();
	private FacebookSdk facebook;
	
	/**
	 * Expects one string of names separated by a comma and a space, for example "email,
	 * publish_actions", which _Login splits.
	 */
	public static void Login(final String permissions) {
		GallaTiaOriginal._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CrossPromotion.nativeOpened();
					GallaTiaOriginal._activity.facebook._Login(permissions);
				}
			});
	}

	private void _Login(final String permissions) {
		// The split matches ", " exactly, so "email,publish_actions" stays a single entry. Names
		// containing "publish" are kept in publishPermissions and the rest are requested now, so
		// "email, publish_actions" asks only for [email].
		List<String> per = Arrays.asList(permissions.split(", "));
		List<String> readPermissions = new ArrayList<String>();
		for (String string : per) {
			if (string.contains("publish")) {
				this.publishPermissions.add(string);
			} else {
				readPermissions.add(string);
			}
		}
		// If a token already exists, no login starts and neither callBackFBLoginSuccess nor
		// callBackFBLoginFail is called.
		if (AccessToken.getCurrentAccessToken() == null) {

			// Cancel and error both report callBackFBLoginFail, so the native side sees the same
			// result for either.
			LoginManager.getInstance().registerCallback(GallaTiaOriginal.callbackManager, new FacebookCallback<LoginResult>(){
				@Override
				public void onSuccess(LoginResult result) {
					callBackFBLoginSuccess();
				}

				@Override
				public void onError(FacebookException error) {
					callBackFBLoginFail();
				}

				@Override
				public void onCancel() {
					callBackFBLoginFail();
				}
			});
			// Only read permissions go into this request; publish_actions is asked for separately
			// through CheckPublishPermissions.
			LoginManager.getInstance().logInWithReadPermissions(GallaTiaOriginal._activity, readPermissions);
		} 
	}

	/**
	 * Returns true when there was no token or logOut returned normally, and false only when an
	 * exception was caught.
	 */
	public static boolean Logout() {
		boolean loggedOut = false;
		try {
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}
			loggedOut = true;
		} catch (Exception ex) {
		} 
		return loggedOut;
	}

	public static boolean IsLoggedIn() {
		boolean isLoggedIn = false;
		if (AccessToken.getCurrentAccessToken() != null) {
			isLoggedIn = true;
		}
		return isLoggedIn;
	}

	/**
	 * These methods are implemented in native code through JNI; the Java side only calls them.
	 */
	public static native void callBackFBLoginSuccess();

	public static native void callBackFBLoginFail();
	
	public static native void callBackFBRequestSuccess(String requestId, String reqRecInd[]);

	public static native void callBackFBRequestFail();

	/**
	 * Without an internet connection nothing is shown and nothing is reported. Otherwise it builds
	 * a score object titled with str, wraps it in the app's custom share action with "score" as
	 * the preview property, and opens the share dialog.
	 */
	public static void ShareOnFacebook(String str) {
		if (GallaTiaOriginal.HasInternetConnection()) {
			CrossPromotion.nativeOpened();
			ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
				.putString("og:type", "scores.score")
				.putString("og:title", str)
				.putString("og:image", "https://cdn.example/share_images/puzzle_share_icon.jpg")
				.putString("og:description", "Can you do better? Play Bubble Shooter Puzzle Now!")
				.build();

			ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
				.setActionType("bubbleshooterpuzzle:share")
				.putObject("score", object)
				.build();

			ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName("score")
				.setAction(action)
				.build();

			ShareDialog.show(GallaTiaOriginal._activity, content);
		}
	}

	public static String GetAccessToken() {
		// Returns an empty string, not null, when there is no token.
		return IsLoggedIn() ? AccessToken.getCurrentAccessToken().getToken() : "";
	}

	public static String GetAppId() {
		return GallaTiaOriginal._activity.getResources().getString(R.string.app_id);
	}

	/**
	 * Gives "" when GallaTiaOriginal.target is null; otherwise it passes on whatever
	 * getQueryParameter returns for request_ids.
	 */
	public static String GetOpenedRequestIds() {
		String req_ids_arr = "";
		if (GallaTiaOriginal.target != null) {
			Log.i("Activity", GallaTiaOriginal.target.toString());
			req_ids_arr = GallaTiaOriginal.target.getQueryParameter("request_ids");
		}
		return req_ids_arr;
	}
	
	public static void CheckPublishPermissions() {
		GallaTiaOriginal._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GallaTiaOriginal._activity.facebook._CheckPublishPermissions();
				}
			});
	}

	/**
	 * Does nothing without a token or a connection. If publish_actions is already granted,
	 * publishPermissionSuccess fires at once; otherwise a publish login starts and the callback
	 * fires only on success.
	 */
	private void _CheckPublishPermissions() {
		if (AccessToken.getCurrentAccessToken() != null) {
			if (GallaTiaOriginal.HasInternetConnection()) {
				if (!AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("publish_actions"))) {
					CrossPromotion.nativeOpened();
					LoginManager.getInstance().registerCallback(GallaTiaOriginal.callbackManager, new FacebookCallback<LoginResult>(){
						@Override
						public void onSuccess(LoginResult result) {
							publishPermissionSuccess();
						}

						// A refused or failed publish request is silently ignored.
						@Override
						public void onError(FacebookException error) {

						}

						@Override
						public void onCancel() {

						}

					});
					LoginManager.getInstance().logInWithPublishPermissions(GallaTiaOriginal._activity, Arrays.asList("publish_actions"));
				} else {
					publishPermissionSuccess();
				}
			}
		}
	}

	public static native void publishPermissionSuccess();



}
