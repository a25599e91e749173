/*
 * Drives ironSource's interstitial through the shared InterstitialAd lifecycle. The constructor
 * registers a lazily built LevelPlay listener and initializes the interstitial unit. load() and
 * show() register that same listener again before they call the SDK, and its callbacks turn load,
 * show, click and close results into handleAdLifeCycle events. Readiness is read from the SDK
 * rather than kept here, and mIsLoading stops a second load request from being sent while one is
 * pending.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.app.Activity;

import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.rootclasses.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceInterstitial extends InterstitialAd
{
	private LevelPlayInterstitialListener mLevelPlayInterstitialListener;
	/**
	 * Guards the SDK setup in this object's constructor.
	 */
	private final AtomicBoolean mHasInitialized = new AtomicBoolean(false);

	public IronSourceInterstitial(final Activity activity, final AdsModule adsModule)
	{
		super(activity, adsModule);

		if (mHasInitialized.compareAndSet(false, true))
		{
			Logger.logmsg(getLogTags(), "Initializing IronSource with interstitial");
			IronSource.setLevelPlayInterstitialListener(getNewInterstitialListener());
			IronSource.init(getActivity(), getAdUnitId(), IronSource.AD_UNIT.INTERSTITIAL);
		}
	}

	private LevelPlayInterstitialListener getNewInterstitialListener()
	{
		// ironSource keeps one interstitial listener: each load and show registers this one, so
		// the SDK's answers reach the interstitial that asked.
		if (mLevelPlayInterstitialListener == null)
		{
			mLevelPlayInterstitialListener = new LevelPlayInterstitialListener()
			{
				@Override
				public void onAdReady(final AdInfo adInfo)
				{
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_SUCCESS);
				}

				@Override
				public void onAdLoadFailed(final IronSourceError ironSourceError)
				{
					// The reason is stored first, so it is already in place when the LOADED_FAIL
					// event is handled.
					setLoadFailReason(ironSourceError.getErrorMessage());
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_FAIL);
				}

				@Override
				public void onAdOpened(final AdInfo adInfo)
				{
					// The show success is reported in onAdShowSucceeded.
				}

				@Override
				public void onAdShowSucceeded(AdInfo adInfo)
				{
					// ironSource has one interstitial: a load this object asked for has ended, even
					// when its answer reached the interstitial that loaded after it.
					setIsLoading(false);
					handleAdLifeCycle(EFullAdLifeCycle.SHOW_SUCCESS);
					AdsModule.sBridge.reportEventInterstitialShown("ironSourceInter");
				}

				@Override
				public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo)
				{
					setShowFailReason(ironSourceError.getErrorMessage());
					handleAdLifeCycle(EFullAdLifeCycle.SHOW_FAIL);
				}

				@Override
				public void onAdClicked(final AdInfo adInfo)
				{
					AdsModule.sBridge.reportEventInterstitialTap("ironSourceInter");
					handleAdLifeCycle(EFullAdLifeCycle.CLICKED);
				}

				@Override
				public void onAdClosed(final AdInfo adInfo)
				{
					handleAdLifeCycle(EFullAdLifeCycle.DISMISSED);
				}
			};
		}

		return mLevelPlayInterstitialListener;
	}

	@Override
	public void destroy()
	{
		// Clears the SDK's plain and demand-only interstitial listeners and its log listener.
		IronSource.setInterstitialListener(null);
		IronSource.setISDemandOnlyInterstitialListener(null);
		IronSource.setLogListener(null);
	}

	@Override
	public EAdType getAdType()
	{
		return EAdType.INTERSTITIAL;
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
			mLogTags = new String[]{"MediatorIRSO", "nortarix_inter_on_start", Logger.INTER_EXIT, "ironsource_interstitial"};
		}

		return super.getLogTags();
	}

	@Override
	public EMediators getMediator()
	{
		return EMediators.IRONSOURCE;
	}

	@Override
	public boolean hasInterstitialInterface()
	{
		// True only when getICallBacksToCpp returns an object.
		return this.getICallBacksToCpp() != null;
	}

	@Override
	public boolean isLoaded()
	{
		// Answers for the SDK's single interstitial, so it can be true for an ad that another
		// object's load requested.
		return IronSource.isInterstitialReady();
	}

	@Override
	public void load()
	{
		// If the SDK already holds a ready ad, success is reported at once and no new request is
		// made.
		if (isLoaded())
		{
			handleAdLifeCycle(EFullAdLifeCycle.LOADED_SUCCESS);
		}
		else
		{
			// Only the caller that flips mIsLoading from false to true sends the request. Other
			// callers return while a load is pending, until the flag is cleared, as
			// onAdShowSucceeded does.
			if (mIsLoading.compareAndSet(false, true))
			{
				setIsLoading(true);
				IronSource.setLevelPlayInterstitialListener(getNewInterstitialListener());
				IronSource.loadInterstitial();
			}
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
		// A second show while one is on screen is reported as a general error and never reaches
		// the SDK.
		if (!isShowing())
		{
			final Runnable showTask = new Runnable()
			{
				@Override
				public void run()
				{
					// Registering again makes this object the receiver of the show callbacks.
					IronSource.setLevelPlayInterstitialListener(getNewInterstitialListener());
					IronSource.showInterstitial();

					// The base lifecycle update runs after the interstitial is shown
					IronSourceInterstitial.super.show();
				}
			};

			getActivity().runOnUiThread(showTask);
		}
		else
		{
			handleAdLifeCycle(EFullAdLifeCycle.GENERAL_ERROR, "Tried to show interstitial but it is already showing");
		}
	}
}
