/*
 * Google Play Games sign-in for the platform layer: builds a games sign-in client, runs
 * interactive or silent sign-in on the UI thread, and reports outcomes through the base class's
 * onSignInSuccess and onSignInFailure. silentSignIn first checks for a still-valid cached account,
 * then tries a silent sign-in and falls back to signIn, which opens the sign-in screen after a
 * four-second delay with the SIGN_IN request code. The screen's result arrives in onSignInResult,
 * which feeds the returned account task into handleSignIn, the shared completion path for both
 * flows.
 */
package gallatia.puzzle.api.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import gallatia.puzzle.api.AbstractPlatformApi;
import gallatia.puzzle.api.PlatformRequestCode;
import gallatia.puzzle.main.GallaTiaOriginal;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

public class GooglePlatformApi extends AbstractPlatformApi {
	
	private final GoogleSignInClient _signInClient;
	
	public GooglePlatformApi(Activity activity) {
		super(activity, new GoogleLeaderboardsApi(), new GoogleAchievementsApi());
		
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
				.build();
		_signInClient = GoogleSignIn.getClient(_activity, options);
	}
	
	/**
	 * Runs the success path at once if the task has already succeeded; otherwise attaches
	 * listeners so success or failure is reported when the task finishes. On success it also
	 * points Play Games pop-ups at the main activity's content view.
	 */
	private void handleSignIn(Task<GoogleSignInAccount> task) {
		OnSuccessListener<GoogleSignInAccount> onSuccessListener = gsa -> {
			onSignInSuccess();
			Logger.logmsg("pop_up_achievements", "Sign in success to google");
			
			GallaTiaOriginal curActivity = GallaTiaOriginal._activity;
			Logger.logmsg("pop_up_achievements", "Setting ViewForPopUps");
			// The listener runs only after success, so task.getResult() returns the signed-in
			// account here; the static main activity is used rather than _activity.
			GamesClient client = Games.getGamesClient(curActivity, task.getResult());
			if(client != null) {
				client.setViewForPopups(curActivity.mActivityContentView);
			}
		};
		OnFailureListener onFailureListener = e -> onSignInFailure(e.toString());
		// An unfinished task and a failed one both take the else branch; a failed task fires the
		// failure listener, which passes the exception text to onSignInFailure.
		if(task.isSuccessful()) {
			onSuccessListener.onSuccess(task.getResult());
		} else {
			Logger.logmsg("GeneralAllMsg", "");
			task.addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
		}
	}
	
	@Override
	protected void onSignInResult(int resultCode, Intent data) {
		// Turns the sign-in screen's returned data into an account task; a failed or cancelled
		// sign-in yields a failed task and ends in onSignInFailure.
		handleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data));
	}
	
	@Override
	public void signIn() {
		CrossPromotion.nativeOpened();
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Handler is created inside runOnUiThread so it binds to the main looper; the
				// sign-in screen is launched 4000 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = _signInClient.getSignInIntent();
						Logger.logmsg("GeneralAllMsg", "Signing with UI. with startActivityForResult");
						_activity.startActivityForResult(intent, PlatformRequestCode.SIGN_IN.getId());
					}
				}, 4000);
			}
		});
	}
	
	@Override
	public void silentSignIn() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(_activity);
				// An account that is present, passes hasPermissions and is not expired needs no
				// sign-in; in that case nothing is reported to the base class.
				if(signedInAccount != null && GoogleSignIn.hasPermissions(signedInAccount) && !signedInAccount.isExpired()) {
					Logger.logmsg("GeneralAllMsg", "Not need to sign in. Already has a valid account");
					return;
				}
				
				Task<GoogleSignInAccount> task = _signInClient.silentSignIn();
				// Only an already-completed successful task counts; a silent sign-in still in
				// progress reads as unsuccessful here and triggers the interactive signIn with its
				// delay.
				if(task.isSuccessful()) {
					Logger.logmsg("GeneralAllMsg", "Silently sign in successfully");
					handleSignIn(task);
				} else {
					Logger.logmsg("GeneralAllMsg", "Could not sign in silently.");
					signIn();
				}
			}
		});
	}
}
