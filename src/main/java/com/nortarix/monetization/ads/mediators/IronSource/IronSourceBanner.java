/*
 * Places an ironSource banner in a transparent popup window at the bottom of the screen and maps
 * the SDK's banner callbacks onto the shared ad lifecycle. create() must run before
 * show(ViewGroup), because show dereferences the banner. On the UI thread, show rebuilds the
 * banner if the SDK destroyed it, starts a load, and hands off to showRegularBanner.
 * showRegularBanner moves the banner into the popup's LinearLayout and positions the popup from
 * the density and screen size. destroy() tears down the SDK banner and dismisses the popup, and
 * the next show then recreates the banner.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.infrastructure.enums.AdEvents;
import com.nortarix.monetization.ads.infrastructure.enums.EFullAdLifeCycle;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.rootclasses.BannerAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

// Shows the Iron Source banner in a popup window and tracks whether the banner being shown
// is a freshly loaded one, so the regular banner impression is only marked once per show.
public class IronSourceBanner extends BannerAd
{
	/**
	 * Display density cached by getScreenDensity, where 0 means it has not been read yet.
	 */
	private float mDensity;
	/**
	 * Decor view height in pixels, kept by getScreenHeight once it reads a positive value.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	private IronSourceBannerLayout mBanner;
	private boolean mIsNewBanner; // set when show() starts loading a new banner
	/**
	 * Cleared by each show(ViewGroup) and set once the banner is known to be on screen, either
	 * right after the popup is shown with a loaded banner or from the load callback while the
	 * popup is showing.
	 */
	private boolean mHasSentRegularBannerImpressionEvent;

	public IronSourceBanner(Activity activity, AdsModule adsModule)
	{
		super(activity, adsModule);
		// The banner unit is initialized with the app id string resource, the same id the
		// interstitial and rewarded classes use.
		IronSource.init(activity, getAdUnitId(), IronSource.AD_UNIT.BANNER);
	}

	private void dismissPopUp(Activity activity)
	{
		// Dismissed while the activity finishes too, so the popup's window does not outlive it.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (hasPopUpWindow() && getPopUpWindow().isShowing())
				{
					getPopUpWindow().dismiss();
				}
			}
		});
	}

	/**
	 * Converts dp to pixels and truncates, so 50 dp at density 2.625 gives 131.
	 */
	private int dp(final int dips)
	{
		return (int) (getScreenDensity() * dips);
	}

	private float getScreenDensity()
	{
		if (0 == mDensity)
		{
			mDensity = getActivity().getResources().getDisplayMetrics().density;
		}

		return mDensity;
	}

	private int getScreenHeight()
	{
		// A height of zero or less means the decor view has not been laid out yet, so it is read
		// again on the next call instead of caching zero.
		if (mScreenHeight <= 0)
		{
			mScreenHeight = getActivity().getWindow().getDecorView().getHeight();
		}

		return mScreenHeight;
	}

	private int getScreenWidth()
	{
		// Read fresh on every call, unlike density and height, so placement uses the current
		// display width.
		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		return outMetrics.widthPixels;
	}

	private int getWidth()
	{
		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		final float density = outMetrics.density;
		final int width = (int) (getScreenWidth() / density);
		// Chooses a 320 dp banner width on screens up to 720 dp wide and 728 dp above that, then
		// converts back to pixels: a 1080 px screen at density 3 is 360 dp wide, which gives 960
		// px.
		return (int) ( (width <= 720 ? 320 : 728) * density);
	}

	private void loadBanner()
	{
		// The listener is attached only on the first load of a banner layout; later loads reuse
		// it, and a banner recreated in show gets a new one.
		if (mBanner.getBannerListener() == null)
		{
			mBanner.setBannerListener(new BannerListener()
			{
				@Override
				public void onBannerAdClicked()
				{
					handleAdLifeCycle(EFullAdLifeCycle.CLICKED);
					AdsModule.sBridge.reportEventBannerTap("ironSourceBanner");
				}

				@Override
				public void onBannerAdLeftApplication()
				{
					Logger.logmsg(getLogTags(), getMediator().name() + " Banner ad left application");
					FireBaseAnalytics.reportFireBaseRegularAdEvent(EAdType.BANNER, AdEvents.BANNER_TAP, getActivity());
				}

				@Override
				public void onBannerAdLoadFailed(IronSourceError ironSourceError)
				{
					setLoadFailReason(ironSourceError.getErrorMessage());
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_FAIL);

					if (mBanner != null)
					{
						mBanner.setVisibility(View.GONE);
					}
				}

				@Override
				public void onBannerAdLoaded()
				{
					handleAdLifeCycle(EFullAdLifeCycle.LOADED_SUCCESS);
					mBanner.setVisibility(View.VISIBLE);

					// The impression is marked only for a banner that show just requested, only
					// once, and only while the popup is actually on screen.
					if (hasPopUpWindow() && mIsNewBanner && !mHasSentRegularBannerImpressionEvent && getPopUpWindow().isShowing())
					{
						mHasSentRegularBannerImpressionEvent = true;
					}
				}

				@Override
				public void onBannerAdScreenDismissed()
				{
					handleAdLifeCycle(EFullAdLifeCycle.DISMISSED);
				}

				@Override
				public void onBannerAdScreenPresented()
				{
					handleAdLifeCycle(EFullAdLifeCycle.SHOW_SUCCESS);
					AdsModule.sBridge.reportEventBannerShown("ironSourceBanner");
				}
			});
		}

		Logger.logmsg(getLogTags(), getMediator().name() + " Loading banner, ad unit id is " + mBanner.getPlacementName());
		IronSource.loadBanner(mBanner);
	}

	private void showRegularBanner(final ViewGroup.MarginLayoutParams layoutParams,
								   final Object obj, final ViewGroup layout, final ViewGroup activityContentView)
	{
		mBanner.setVisibility(View.VISIBLE);
		mBanner.setEnabled(true);

		// Force a detach as we moved to a new holder.
		getPopUpWindow().dismiss();
		// Emptying the holder leaves the banner as its only child.
		layout.removeAllViews();

		layout.addView(mBanner, layoutParams);

		// Centers the popup horizontally: a 1080 px screen with a 960 px banner gives x = 60.
		int x = (getScreenWidth() == 0) ? 0 : (getScreenWidth() - getWidth()) / 2;

		// The popup's top edge sits one banner height above the bottom of the decor view, for
		// example 2340 - 150 = 2190 px at density 3.
		getPopUpWindow().showAtLocation(activityContentView, Gravity.NO_GRAVITY, x, getScreenHeight() - getHeight());
		getPopUpWindow().update();

		// A banner that has already loaded counts as shown at once; otherwise onBannerAdLoaded may
		// set the flag when loading ends.
		if (isLoaded())
		{
			mHasSentRegularBannerImpressionEvent = true;
		}
	}

	@Override
	public void create()
	{
		mBanner = IronSource.createBanner(getActivity(), ISBannerSize.SMART);
	}

	@Override
	public void createPopUpWindow()
	{
		mPopupWindow = new PopupWindow(getActivity());
		getPopUpWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getPopUpWindow().setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With clipping off, the popup may be placed at coordinates that reach past the screen
		// bounds without being pushed back inside.
		getPopUpWindow().setClippingEnabled(false);
		LinearLayout linearLayout = new LinearLayout(getActivity());
		// This LinearLayout is the holder that showRegularBanner empties and then fills with the
		// banner.
		getPopUpWindow().setContentView(linearLayout);
	}

	@Override
	public void destroy()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// After this the banner reports isDestroyed, which makes the next show(ViewGroup)
				// initialize the unit and create a fresh banner.
				IronSource.destroyBanner(mBanner);
				IronSource.setLogListener(null);
				remove(getActivity());
			}
		});
	}

	@Override
	public EAdType getAdType()
	{
		return EAdType.BANNER;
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
			mLogTags = new String[]{"MediatorIRSO", "banners_special"};
		}

		return super.getLogTags();
	}

	@Override
	public EMediators getMediator()
	{
		return EMediators.IRONSOURCE;
	}

	@Override
	public int getHeight()
	{
		// The height is 50 dp on screens up to 720 dp wide and 90 dp above that; the width is
		// compared in pixels against dp(720).
		return getScreenWidth() <= dp(720) ? dp(50) : dp(90);
	}

	@Override
	public boolean hasPopUpWindow()
	{
		return getPopUpWindow() != null;
	}

	@Override
	public void remove(final Activity activity)
	{
		// Posts to the UI thread, and dismissPopUp posts once more before it checks the popup.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissPopUp(activity);
			}
		});
	}

	/**
	 * Banner loading starts from show(ViewGroup) through loadBanner instead.
	 */
	@Override
	public void load()
	{
	}

	@Override
	public void refresh(final ViewGroup activityContentView)
	{
	}

	@Override
	public void show()
	{
	}

	@Override
	public void show(final ViewGroup activityContentView)
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mBanner.isDestroyed())
				{
					IronSource.init(getActivity(), getAdUnitId(), IronSource.AD_UNIT.BANNER);
					create();
				}

				// Hidden and disabled while the new load starts; showRegularBanner turns it
				// visible again, and the load callbacks set the final visibility.
				mBanner.setVisibility(View.INVISIBLE);
				mBanner.setEnabled(false);

				loadBanner();
				mIsNewBanner = true;
				mHasSentRegularBannerImpressionEvent = false;

				final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);

				// The popup is built on the first show and reused after that.
				if(getPopUpWindow() == null)
				{
					createPopUpWindow();
				}

				final ViewGroup layout = (ViewGroup) getPopUpWindow().getContentView();

				showRegularBanner(layoutParams, null, layout , activityContentView);
			}
		});
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}
}
