/*
 * Bridges rewarded video ads to the game's native code. The constructor picks a provider: either
 * the one configured mediator, or a waterfall between AdMob and IronSource. canShow and Show then
 * go through that provider, or through an interstitial fallback when no video is available. The
 * listener reports availability and completion back through the native callbacks. State is static
 * and partly guarded by mLock. The constructor must run before canShow or Show, since only it sets
 * mSelectedRV.
 */
package com.nortarix.monetization.ads;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

public class VideoAds
{

	/**
	 * sZone and isSkiped record the last Show call, and the no-argument callBackVideoFinished
	 * reads them.
	 */
	private static String sZone = "";
	private static boolean isSkiped = true;
	// passes the status of the video to the game
	public native static void callBackVideoFinished(String zone, boolean isSkiped);
	/**
	 * Implemented on the native side; it receives the availability the listener reports.
	 */
	public native static void callBackVideoAvailable(boolean isAvailable);

	private static final Object mLock = new Object();
	/**
	 * Set in videoAvailable, and true only when the provider reports no video and Remote Config
	 * allows an interstitial in its place.
	 */
	private static boolean mShowInterInsteadOfRv = false;

	private static RewardedVideoInterface mAdmobRvRV;
	private static RewardedVideoInterface mIronSourcedRV;
	private static RewardedVideoInterface mSelectedRV;

	private final MediationSelector mMediationSelector;

	public static void Hide() {
	}

	public static boolean canShow() {
		synchronized (mLock) {
			if (mShowInterInsteadOfRv) {
				Logger.logmsg("interForRv" ,"Video ad Asking if can show video flag for showing inter is on");
				return InterstitialInsteadVideoManager.hasValidInterstitial();
			}
			// mSelectedRV is set only by the constructor and the priority logic; before that this
			// call would throw.
			boolean canShow = mSelectedRV.canShow();
			Logger.logmsg("interForRv" ,"Video ad Asking if can show video. flag for showing inter is off. Asking if there's an available video. Answer is %b",canShow);
			return canShow;
		}
	}

	public static void Show(final String zone)
	{
		synchronized (mLock) {
			if (mShowInterInsteadOfRv) {
				try {
					// The interstitial path runs on the UI thread and sets isSkiped to false, so
					// an interstitial shown in place of a video counts as watched.
					AdsModule._activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CrossPromotion.nativeOpened();
							sZone = zone;
							isSkiped = false;
							InterstitialInsteadVideoManager.showInterstitial();
						}
					});

				} catch (Exception e) {
					// A failure to post is reported to the game as a skipped video for this zone.
					callBackVideoFinished(zone, true);
				}
			} else {
				// The video counts as skipped until it reports otherwise
				isSkiped = true;
				sZone = zone;
				try {
					CrossPromotion.nativeOpened();
					// Any exception from the provider is reported to the game as a skipped video
					// for this zone.
					mSelectedRV.show(sZone);
				} catch (Exception e) {
					callBackVideoFinished(sZone, true);
				}
			}
		}
	}

	public VideoAds(final MediationSelector mediationSelector)
	{
		// With the waterfall off, only the configured mediator is used, and it starts loading at
		// once.
		if(!AppConfig.ENABLE_WATER_FALL) {
			Logger.logmsg("Rewarded_Videos", "Video Ads water fall is OFF");
			final AdsModule.Mediators mediator = MediationSelector.RewardedVideoMediator;
			mSelectedRV = mediationSelector.getRewardedVideo(mediator);
			mSelectedRV.setListener(createListener());
			mSelectedRV.load();
		}
		else {
			Logger.logmsg("Rewarded_Videos", "Video Ads water fall is ON");
			//get all rewarded video
			mAdmobRvRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.AdMob);
			if(mAdmobRvRV != null) {
				mAdmobRvRV.setListener(createListener());
			}
			mIronSourcedRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.IronSource);
			if(mIronSourcedRV != null) {
				mIronSourcedRV.setListener(createListener());
			}

			//sanity
			if(mIronSourcedRV == null || mAdmobRvRV == null) {
				// If either provider is missing, the waterfall is turned off globally, so a failed
				// load no longer switches providers; the priority logic still picks whichever
				// provider exists.
				AppConfig.ENABLE_WATER_FALL = false;
			}

			//init priorities
			initRewardedMediatorPriority();
		}
		// Requires mSelectedRV to be non-null by here, so at least one provider must exist.
		Logger.logmsg("Rewarded_Videos", "Video Ads Selected RV provider is "+mSelectedRV.getMediatorName());
		Logger.logmsg("Rewarded_Videos", "Video Ads Loading video with mediator [%s]", mSelectedRV.getMediatorName());
		mMediationSelector = mediationSelector;
	}

	//Priority assignment on init and on finish, following the selected rewarded video mediator
	private void initRewardedMediatorPriority()
	{
		//allocate priority.
		boolean shouldLoad = false;
		//prefer IS when it is the selected mediator and exists, or when AdMob is missing
		if((MediationSelector.RewardedVideoMediator == AdsModule.Mediators.IronSource && mIronSourcedRV != null) || mAdmobRvRV == null) {
			// IronSource is chosen when it is the configured mediator and exists, or when AdMob is
			// absent; otherwise AdMob is chosen. For example, if the configured mediator is AdMob
			// and IronSource was selected after a failure, selection returns to AdMob.
			if (mSelectedRV != mIronSourcedRV && mIronSourcedRV != null) {
				mSelectedRV = mIronSourcedRV;
				shouldLoad = true;
			}
		//otherwise prefer AdMob
		} else {
			if(mSelectedRV != mAdmobRvRV && mAdmobRvRV != null) {
				mSelectedRV = mAdmobRvRV;
				shouldLoad = true;
			}
		}

		//fire a load - switching mediators
		if(shouldLoad && !mSelectedRV.canShow() ) {
			// Loads only when the selection changed and the new provider has no video ready.
			mSelectedRV.load();
		}
	}

	//switches mediator after a failed load
	private void switchRVMediatorOnFail() {
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Under the lock that canShow and Show hold while they use the selected provider.
				synchronized (mLock) {
					// Alternates providers: IronSource moves to AdMob when AdMob exists, and any
					// other selection moves to IronSource. This is reached only with the waterfall
					// on, which means both providers exist.
					if (mSelectedRV == mIronSourcedRV && mAdmobRvRV != null) {
						Logger.logmsg("Rewarded_Videos", "switching to provider Admob and loading");
						//switch to next
						mSelectedRV = mAdmobRvRV;
						mSelectedRV.load();
					} else {
						//switch to next
						Logger.logmsg("Rewarded_Videos", "switching to provider IronSource and loading");
						mSelectedRV = mIronSourcedRV;
						mSelectedRV.load();
					}
				}
			}
		});
	}

	//wrapper in order to use inside listener
	public static void callBackVideoFinished()
	{
		// Reports the zone and skip state recorded by the last Show.
		callBackVideoFinished(sZone, isSkiped);
	}

	private RewardedVideoListenerInterfce createListener() {
		return new RewardedVideoListenerInterfce() {
			@Override
			public void videoFinished(final String zone, final boolean isSkipped) {
				AdsModule._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Restores the preferred provider before reporting, so the next Show uses
						// it again.
						initRewardedMediatorPriority();
						callBackVideoFinished(zone, isSkipped);
						Logger.logmsg("Rewarded_Videos", "Rewarded video finished. Calling back to cpp. Zone is [%s], skiped [%b]", zone, isSkipped);
					}
				});

			}

			@Override
			public void videoAvailable(final boolean isAvailable) {
				synchronized (mLock) {
					// For example, a no-fill with the Remote Config option on sets the flag and
					// creates and loads the fallback interstitial; a later available callback
					// clears it.
					mShowInterInsteadOfRv = (isAvailable == false) &&
							RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
					Logger.logmsg("interForRv" ,"Video ad callback isAvailable = %b, Remote Config = %b",
							isAvailable,RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill());
					if (mShowInterInsteadOfRv == true) {
						InterstitialInsteadVideoManager.createVideoInterstitial(mMediationSelector);
						Logger.logmsg("interForRv", "Video ad failed to load, marking that from now will try to show interstitial instead RV");
						InterstitialInsteadVideoManager.loadVideoInterstitial();
					} else {
						Logger.logmsg("interForRv", "Video ad loaded, marking not to show interstitial");
					}
				}

				AdsModule._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.logmsg("Rewarded_Videos", "Video Ads provider [%s] received callback RV availaable-->%b",mSelectedRV.getMediatorName(),isAvailable);
						if(AppConfig.ENABLE_WATER_FALL && !isAvailable) {
							// A no-fill in waterfall mode switches providers and reloads through a
							// second UI-thread post.
							switchRVMediatorOnFail();
						}
					}
				});

				// If the game side is not loaded yet, only a positive availability is kept in
				// AdsModule.sShouldCallVideoAvailable; a negative one is dropped.
				if (AdsModule.sIsCocosLoaded) {
					callBackVideoAvailable(isAvailable);
				} else if (isAvailable) {
					AdsModule.sShouldCallVideoAvailable = true;
				}
			}
		};
	}

	public void onPause() {
		if (mSelectedRV != null)
			mSelectedRV.onPause();
	}

	public void onResume() {
		if (mSelectedRV != null)
			mSelectedRV.onResume();
	}

	public void onDestroy() {
		if (mSelectedRV != null)
			mSelectedRV.onDestroy();
		// The other providers are destroyed too, skipping the selected one so that it is not
		// destroyed twice.
		if (mAdmobRvRV != null && mAdmobRvRV != mSelectedRV)
			mAdmobRvRV.onDestroy();
		if (mIronSourcedRV != null && mIronSourcedRV != mSelectedRV)
			mIronSourcedRV.onDestroy();
	}
}
