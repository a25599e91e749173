/*
 * Wraps ironSource rewarded video in the shared RewardedVideoAd lifecycle. The constructor sets
 * the SDK user id to the device's ANDROID_ID, registers a lazily built LevelPlay listener and
 * initializes the rewarded unit. When logging is enabled, it also runs the SDK's integration
 * check. Availability is always read from the SDK, so load() requests a video only when none is
 * available, and show() checks availability on the UI thread before playing. The listener turns
 * availability, open, failure, reward and close into handleAdLifeCycle events, and the reward is
 * also reported to the bridge as the end of the video.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.app.Activity;
import android.provider.Settings;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.rootclasses.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource_RewardedVideo extends RewardedVideoAd
{
	private LevelPlayRewardedVideoListener mLevelPlayRewardedVideoListener;

	public IronSource_RewardedVideo(final Activity activity, final AdsModule adsModule)
	{
		super(activity, adsModule);
		IronSource.setUserId(Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

		IronSource.setLevelPlayRewardedVideoListener(getLevelPlayRvListener());

		IronSource.init(getActivity(), getAdUnitId(), IronSource.AD_UNIT.REWARDED_VIDEO);
		Logger.logmsg(getLogTags(), "IronSource Rewarded Setting listener for ironSource Rewarded video");

		if (Logger.isLoggingEnabled())
		{
			// A failing integration check is only printed, so it never stops construction.
			try
			{
				IntegrationHelper.validateIntegration(getActivity());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private LevelPlayRewardedVideoListener getLevelPlayRvListener()
	{
		// Built once, so every registration hands the SDK the same listener instance.
		if (mLevelPlayRewardedVideoListener == null)
		{
			mLevelPlayRewardedVideoListener = new LevelPlayRewardedVideoListener()
			{
				@Override
				public void onAdAvailable(AdInfo adInfo)
				{
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_SUCCESS);
				}

				@Override
				public void onAdUnavailable()
				{
					// When no video is available any more, the SDK's answer is treated as a failed
					// load.
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_FAIL);
				}

				@Override
				public void onAdOpened(AdInfo adInfo)
				{
					// Opening the video counts as a successful show.
					handleAdLifeCycle(EFullAdLifeCycle.SHOW_SUCCESS);
				}

				@Override
				public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo)
				{
					setShowFailReason(ironSourceError.getErrorMessage());
					handleAdLifeCycle(EFullAdLifeCycle.SHOW_FAIL);
				}

				@Override
				public void onAdClicked(Placement placement, AdInfo adInfo)
				{
				}

				@Override
				public void onAdRewarded(Placement placement, AdInfo adInfo)
				{
					// The reward event and the bridge's video-ended report both come from the
					// reward callback, not from closing the ad.
					handleAdLifeCycle(EFullAdLifeCycle.REWARDED);
					AdsModule.sBridge.reportVideoEnded("IronSourceRV");
				}

				@Override
				public void onAdClosed(AdInfo adInfo)
				{
					handleAdLifeCycle(EFullAdLifeCycle.DISMISSED);
					Logger.logmsg(getLogTags(), "IronSource Rewarded video ad closed");
				}
			};
		}

		return mLevelPlayRewardedVideoListener;
	}

	@Override
	public boolean canShow()
	{
		// Gives the same SDK availability answer as isLoaded.
		return IronSource.isRewardedVideoAvailable();
	}

	@Override
	public void destroy()
	{
		// With the LevelPlay listener unregistered, later rewarded callbacks from the SDK reach no
		// object here.
		IronSource.setLevelPlayRewardedVideoListener(null);
		IronSource.setLogListener(null);
	}

	@Override
	public EAdType getAdType()
	{
		return EAdType.VIDEO;
	}

	@Override
	public String getAdUnitId()
	{
		return getActivity().getString(R.string.iron_source_app_id);
	}

	@Override
	public String[] getLogTags()
	{
		if (Logger.isLoggingEnabled() && mLogTags == null)
		{
			mLogTags = new String[]{"MediatorIRSO", "Rewarded_Videos"};
		}

		return super.getLogTags();
	}

	@Override
	public EMediators getMediator()
	{
		return EMediators.IRONSOURCE;
	}

	@Override
	public boolean hasRewardedVideoListenerInterface()
	{
		return this.getICallBacksToCpp() != null;
	}

	@Override
	public boolean isLoaded()
	{
		return IronSource.isRewardedVideoAvailable();
	}

	@Override
	public void load()
	{
		// If a video is already available, the SDK is not asked again and success is reported at
		// once.
		if (!IronSource.isRewardedVideoAvailable())
		{
			Logger.logmsg(getLogTags(), "IronSource Rewarded initializing ironSource Rewarded video");
			IronSource.loadRewardedVideo();
		}
		else
		{
			handleAdLifeCycle(EFullAdLifeCycle.LOADED_SUCCESS);
			Logger.logmsg(getLogTags(), "IronSource calling to load video but it is already loaded");
		}
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void show()
	{
		// Showing while already showing is reported as a general error without posting any task.
		if (!isShowing())
		{
			final Runnable showTask = new Runnable()
			{
				@Override
				public void run()
				{
					// Availability is checked only here, when the task runs on the UI thread, not
					// when show is called.
					if (IronSource.isRewardedVideoAvailable())
					{
						CrossPromotion.nativeOpened();

						IronSource.showRewardedVideo();
						// The video start is reported to the bridge as soon as the show is
						// requested, separately from onAdOpened.
						AdsModule.sBridge.reportVideoStarted("IronSourceRV");
					}
					else
					{
						// Without a callback interface, the missing video is dropped without any
						// lifecycle event.
						if (hasRewardedVideoListenerInterface())
						{
							handleAdLifeCycle(EFullAdLifeCycle.GENERAL_ERROR, "Tried to show video but it is not loaded");
						}
					}
				}
			};

			getActivity().runOnUiThread(showTask);
		}
		else
		{
			handleAdLifeCycle(EFullAdLifeCycle.GENERAL_ERROR, "Tried to show video but it is already showing");
		}
	}
}
