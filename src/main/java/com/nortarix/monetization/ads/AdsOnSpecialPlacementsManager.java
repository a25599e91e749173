/*
 * Keeps one AdMob banner view per special placement (map, level start, level clear), keyed by
 * placement string, and shows each inside its own PopupWindow placed around a midpoint the caller
 * supplies. The constructor fills the banner map. createAdsForSpecialPlacements and createBanners
 * then give each view a size and an ad unit, and drop placements that end up without one.
 * createSpecificAd builds the popup on the UI thread and starts the load, and
 * changeVisibiltyToSpecificAd shows or dismisses that popup. Load callbacks record fill per
 * placement in mBannersLoadStatus, which getIfHasFillForSpecificAdLocation reads, and onResume,
 * onPause and onDestroy forward the lifecycle to the views.
 */
package com.nortarix.monetization.ads;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *   Handles banners on special placements, each shown inside its own popup window on manual calls.
 * */

public class AdsOnSpecialPlacementsManager
{

    public static final String AD_UNIT_LEGIT_PREFIX = "ca-app-pub-";
    /**
     * Only "banner" is acted on by createSpecificAd and changeVisibiltyToSpecificAd; a call with
     * any other type does nothing.
     */
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_VIDEO_WIDGET = "video_widget";
    /**
     * LEVEL_FAIL is not a key in mBannersMap or mBannersLoadStatus, so calls for it find no banner
     * and report no fill.
     */
    public static final String PLACEMENT_LEVEL_FAIL = "LEVEL_FAIL";
    public static final String PLACEMENT_MAP = "MAP";
    public static final String PLACEMENT_LEVEL_START = "LEVEL_START";
    public static final String PLACEMENT_LEVEL_CLEARED = "LEVEL_CLEAR";
    private boolean FORE_USE_OF_REAL_AD_UNITS = false;
    /**
     * Ad unit ids are cached here the first time getAdUnitIdForPlacement reads them from string
     * resources.
     */
    private String  mLevelClearAdUnit;
    private String               mMapAdUnit;
    private String               mLevelStartAdUnit;
    /**
     * Maps a placement to its banner view, typed as Object so the mediator-specific methods cast
     * it; createBanners removes placements whose setup failed.
     */
    private Map<String, Object>  mBannersMap        = null;
    /**
     * At most one popup per placement, created on the UI thread and read by
     * changeVisibilityToSpecificBanner; access is guarded by LOCK.
     */
    private final Map<String, PopupWindow>   mPopUps                                      = new HashMap<>();
    private final  Object                   LOCK                                        = new Object();

    /**
     * These two fields hold the last requested placement and visibility, and
     * changeVisibilityToSpecificBanner ignores a call that repeats both.
     */
    private String                                                      mLastPlacementThatWasCalledToChangeVisibilty;
    private boolean                                                     mLastVisibiltyChangeMode;
    /**
     * Fixed to AdMob, so isAdMobMediator returns true and the AdMob branches are the ones taken.
     */
    private final AdsModule.Mediators mMediator = AdsModule.Mediators.AdMob;

    /**
     * True after onAdLoaded, false at start, after onAdFailedToLoad and after onDestroy; the
     * listener writes it on the UI thread.
     */
    private final Map<String, Boolean> mBannersLoadStatus;


    public AdsOnSpecialPlacementsManager()
    {

        // For AdMob this creates three AdViews from AdsModule._activity, so the activity must
        // already be set when the manager is constructed.
        if (this.isAdMobMediator())
        {
            this.handleBannersMapInitForGoogle();
        }
        else
        {
            this.handleBannersMapInitForHuawei();
        }

        // Fill status starts as false for each of the three banner placements.
        mBannersLoadStatus = new HashMap<String, Boolean>(3)
        {
            {
                put(PLACEMENT_MAP, false);
                put(PLACEMENT_LEVEL_CLEARED, false);
                put(PLACEMENT_LEVEL_START, false);
            }
        };

    }


    private boolean isAdMobMediator()
    {
        return (AdsModule.Mediators.AdMob == this.mMediator);
    }


    public void createAdsForSpecialPlacements()
    {
        // When remote config disallows special banners, the views stay in the map with no size or
        // ad unit and are not pruned.
        if (RemoteConfigManger.getInstance().shouldShowAnyBannerAdOnAnySpecialLocation())
        {
            this.createBanners();
        }
    }

    public void createBanners()
    {
        // Failed keys are collected first and removed after the loop, because removing map entries
        // while iterating keySet would throw ConcurrentModificationException.
        List<String> tempList = new ArrayList<>(this.mBannersMap.size());

        for (String key : this.mBannersMap.keySet())
        {
            boolean success = this.setSizeAndAdUnitForBanner(key);

            if (!success)
            {
                // Removing the key drops the map entry, so later load or create calls for this
                // placement only log that the banner does not exist.
                tempList.add(key);
            }

        }

        //now remove all keys that represents banners we could not initialize properly

        this.mBannersMap.keySet().removeAll(tempList);
    }

    public void onResume()
    {
        this.handleOnResumeForSpecialBanners();
    }

    public void onPause()
    {
        this.handleOnPauseForSpecialBanners();
    }

    private void handleOnPauseForSpecialBanners()
    {
        // Null check on the map and on each view before pausing.
        if (null != this.mBannersMap)
        {
            for (Object object : this.mBannersMap.values())
            {
                if (null != object)
                {
                    ((AdView) object).pause();
                }
            }
        }
    }

    /**
     * The views are destroyed but stay in the map, and the popups holding them are dismissed. The
     * load status is reset so fill queries report false until a later load succeeds.
     */
    public void onDestroy()
    {
        this.handleOnDestroyForSpecialBanners();

        synchronized (LOCK)
        {
            for (PopupWindow popupWindow : mPopUps.values())
            {
                popupWindow.dismiss();
            }
        }


        //reset load status
        for (String key : mBannersLoadStatus.keySet())
        {
            // put on a key that already exists does not change the map's structure, so overwriting
            // values while iterating keySet is allowed.
            mBannersLoadStatus.put(key, false);

        }
    }

    private void handleOnDestroyForSpecialBanners()
    {

        for (Object object : this.mBannersMap.values())
        {
            if (null != object)
            {
                ((AdView) object).destroy();
            }
        }
    }

    /**
     * Returns true only when the placement is non-empty, its banner exists and an ad unit is
     * found. The size is applied even when the unit is missing. Example: LEVEL_START with a
     * non-empty resource string gives true; an empty string leaves the size set, returns false,
     * and createBanners drops the placement.
     */
    private boolean setSizeAndAdUnitForBanner(String bannerPlacement)
    {
        boolean res = false;

        if (!TextUtils.isEmpty(bannerPlacement))
        {
            Object banner = this.mBannersMap.get(bannerPlacement);

            if (null != banner)
            {
                // For AdMob setBannerAdSize always returns true, so the result depends on the ad
                // unit lookup below.
                res = this.setBannerAdSize(banner);

                String adUnit = this.getAdUnitIdForPlacement(bannerPlacement);

                if (!TextUtils.isEmpty(adUnit))
                {
                    this.setBannerAdUnit(banner, adUnit);
                }
                else
                {
                    res = false;
                    Log.e("banners_special", "Theres is no legit ad unit for banner with placment " + bannerPlacement);
                }
            }


        }

        return res;
    }


    /**
     * Picks the mediator-specific loader. A placement with no banner, either unknown or pruned by
     * createBanners, is only logged.
     */
    public void loadBannerForPlacement(final String placement)
    {
        Object banner = this.mBannersMap.get(placement);

        if (null != banner)
        {
            if (this.isAdMobMediator())
            {
                this.loadBannerForGoogle(placement, banner);
            }
            else
            {
                this.loadBannerForHuawei(placement, banner);
            }

        }
        else
        {
            Logger.logmsg("banners_special", "Asking to load banner for placement %s with id %s but banner does not exist in map", placement);
        }
    }


    /**
     * For AdMob, each known placement reads its string resource once and then reuses the cached
     * field. An unknown placement yields null, which setSizeAndAdUnitForBanner treats as failure.
     * The non-AdMob path returns getAdUnitForHuawei, which is null.
     */
    private String getAdUnitIdForPlacement(String placement)
    {

        String result;

        if (!this.isAdMobMediator())
        {
            result = this.getAdUnitForHuawei();
        }
        else
        {
            if (PLACEMENT_LEVEL_CLEARED.contentEquals(placement))
            {
                if (TextUtils.isEmpty(mLevelClearAdUnit))
                {
                    mLevelClearAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_clear_id);
                }

                result = mLevelClearAdUnit;
            }
            else if (PLACEMENT_LEVEL_START.contentEquals(placement))
            {
                if (TextUtils.isEmpty(mLevelStartAdUnit))
                {
                    mLevelStartAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_start_id);
                }

                result = mLevelStartAdUnit;
            }
            else if (PLACEMENT_MAP.contentEquals(placement))
            {
                if (TextUtils.isEmpty(mMapAdUnit))
                {
                    mMapAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_map_id);
                }

                result = mMapAdUnit;
            }
            else
            {
                result = null;
            }
        }

        return result;
    }


    public void createSpecificAd(final String placement, final Point middlePoint, final int width, final int height, final String type)
    {

        if (AD_TYPE_BANNER.contentEquals(type))
        {
            this.createSpecificBanner(placement, middlePoint, width, height);
        }

    }


    /**
     * Builds the popup on the UI thread. The placement key is not added to mPopUps until that
     * runnable runs, so the popup is not visible to changeVisibilityToSpecificBanner before then.
     */
    private void createSpecificBanner(final String placement, final Point middlePoint, final int width, final int height)
    {
        Object banner = this.mBannersMap.get(placement);

        if (null != banner)
        {
            AdsModule._activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    PopupWindow                                             popupWindow = mPopUps.get(placement);

                    // Only the first call for a placement builds a popup and starts a load. Later
                    // calls keep the existing popup, so a different size or midpoint passed later
                    // has no effect.
                    if (null == popupWindow)
                    {
                        // The load is only started here and completes later on the UI thread,
                        // updating mBannersLoadStatus through the listener.
                        loadBannerForPlacement(placement);

                        Logger.logmsg("banners_special", "PopupWindow of banner for placement %s creating new one. midpoint(%d,%d) .width=%d. height=%d",placement,middlePoint.x,middlePoint.y,width,height);

                        //first pop window hasnt created yet

                        popupWindow           = new PopupWindow(AdsModule._activity);
                        popupWindow.setAnimationStyle(R.style.BannerSpecialPlacement);


                        popupWindow.setWidth(width);
                        popupWindow.setHeight(height);

                        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
                        popupWindow.setBackgroundDrawable(background);
                        // The transparent background gives the popup no visible frame of its own.
                        // With clipping disabled, the window may extend past the screen edges.
                        popupWindow.setClippingEnabled(false);

                        FrameLayout frameLayout = new FrameLayout(AdsModule._activity);

                        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));

                        // A view can have only one parent, and the existing-popup check above
                        // keeps the banner from being added to a second frame.
                        addAdViewOnPopUpLayout(frameLayout, banner);

                        popupWindow.setContentView(frameLayout);

                        // The decor view height is used to convert the caller's y into a y
                        // measured from the top.
                        int screenHeight = AdsModule._activity.getWindow().getDecorView().getHeight();

                        int viewWidth = width;
                        int viewHeight = height;

                        //now that is created set the placement point
                        int finalXPos = (middlePoint.x - viewWidth/2);
                        // The caller's y is measured from the bottom and the popup is centred on
                        // the midpoint. Example: decor height 1920, midpoint (540, 300), size
                        // 320x50 gives x = 540 - 160 = 380 and y = 1920 - 300 - 25 = 1595.
                        int finalYPos = (screenHeight - middlePoint.y - viewHeight/2);

                        Point point = new Point(finalXPos, finalYPos);

                        // The computed position is stored as the content view's tag, and
                        // changeVisibilityToSpecificBanner shows the popup at that point.
                        popupWindow.getContentView().setTag(point);

                        // add the new pop up to the map, under the lock its readers hold, once
                        // its tag is set
                        synchronized (LOCK)
                        {
                            mPopUps.put(placement, popupWindow);
                        }
                    }
                }
            });

        }
        else
        {
            Logger.logmsg("banners_special", "Trying to create Specific Banner for placement %s , but banner does not exist in map", placement);
        }
    }


    public void changeVisibilityToSpecificBanner(final String placement, final boolean isVisible)
    {
        // Skips a request that repeats both the last placement and the last mode. The state is
        // recorded even when no popup is found, so an identical retry is also skipped until a
        // different placement or mode is asked for.
        if (TextUtils.isEmpty(this.mLastPlacementThatWasCalledToChangeVisibilty) || (!this.mLastPlacementThatWasCalledToChangeVisibilty.contentEquals(placement) || this.mLastVisibiltyChangeMode != isVisible))
        {

            this.mLastPlacementThatWasCalledToChangeVisibilty = placement;
            this.mLastVisibiltyChangeMode = isVisible;


            // LOCK is held only while the popup is read from the map; show and dismiss are posted
            // to the UI thread.
            synchronized (LOCK)
            {
                final PopupWindow                                          popupWindow = this.mPopUps.get(placement);

                if (null == popupWindow)
                {
                    Logger.logmsg("banners_special", "Trying to change banner visibility of placement %s to %b but popup does not exist in map. Aborting!!!", placement, isVisible);

                }
                else
                {

                    if (isVisible)
                    {
                        final Point point = (Point) popupWindow.getContentView().getTag();

                        Logger.logmsg("banners_special", "Showing banner for placement %s on position (%d , %d)", placement,point.x,point.y);


                        AdsModule._activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The popup is shown only if it is not already showing, so
                                // repeated show requests leave it where it is.
                                if (!popupWindow.isShowing())
                                {
                                    // With NO_GRAVITY, the point is the popup's top-left offset
                                    // within the window that holds the activity's content view.
                                    popupWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, point.x, point.y);
                                    popupWindow.update();

                                }
                            }
                        });

                    }
                    else
                    {

                       AdsModule._activity.runOnUiThread(new Runnable()
                       {
                           @Override
                           public void run()
                           {
                               Logger.logmsg("banners_special", "Hiding banner for placement %s", placement);
                               if (popupWindow.isShowing())
                               {
                                   popupWindow.dismiss();
                               }

                           }
                       });


                    }

                }

            }

        }

    }

    public void changeVisibiltyToSpecificAd(final String placement, final boolean visibility, final String format)
    {


        if (AD_TYPE_BANNER.contentEquals(format))
        {
            this.changeVisibilityToSpecificBanner(placement, visibility);
        }

    }


    /**
     * Returns false when either argument is empty, when the format is not banner, or when the
     * placement has no status entry (for example LEVEL_FAIL). Otherwise it returns the last
     * recorded load result.
     */
    public boolean getIfHasFillForSpecificAdLocation(final String placement, final String format)
    {


        boolean result = false;

        if (!TextUtils.isEmpty(placement) && !TextUtils.isEmpty(format))
        {
            if (AD_TYPE_BANNER.contentEquals(format))
            {
                Boolean status = this.mBannersLoadStatus.get(placement);

                if (null != status)
                {
                    result = status;
                }
            }
        }

        return result;
    }



    //mediator specific code

    private void handleBannersMapInitForGoogle()
    {
        // The anonymous HashMap subclass fills the map in its initializer block with one new
        // AdView for each of the three placements.
        this.mBannersMap = new HashMap<String, Object>(3)
        {
            {
                put(PLACEMENT_MAP, new AdView(AdsModule._activity));
                put(PLACEMENT_LEVEL_CLEARED, new AdView(AdsModule._activity));
                put(PLACEMENT_LEVEL_START, new AdView(AdsModule._activity));
            }
        };
    }

    private void handleOnResumeForSpecialBanners()
    {
        for (Object object : this.mBannersMap.values())
        {
            if (null != object)
            {
                ((AdView) object).resume();
            }
        }
    }

    private void setBannerAdUnit(Object banner, String adUnitId)
    {

        ((AdView) banner).setAdUnitId(adUnitId);
    }


    /**
     * Always uses the standard banner size; the popup's own width and height are set separately in
     * createSpecificBanner.
     */
    private boolean setBannerAdSize(Object banner)
    {
        ((AdView) banner).setAdSize(AdSize.BANNER);

        return true;
    }


    /**
     * Each call replaces the listener on the view and then issues a new request, both on the UI
     * thread.
     */
    private void loadBannerForGoogle(final String placement, final Object banner)
    {
        AdsModule._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                ((AdView) banner).setAdListener(new AdListener()
                {

                    @Override
                    public void onAdClosed()
                    {
                        super.onAdClosed();
                        // Code to be executed when when the user is about to return
                        // to the app after tapping on an ad.

                        Logger.logmsg("banners_special", "Banner for placement %s with id %s closed", placement, ((AdView) banner).getAdUnitId());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        super.onAdFailedToLoad(errorCode);

                        // A failed load marks the placement as having no fill, even if an earlier
                        // load had succeeded.
                        mBannersLoadStatus.put(placement, false);
                        // Code to be executed when an ad request fails.
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s failed to load. Reason - %s", placement, ((AdView) banner).getAdUnitId(), AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));


                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        super.onAdLeftApplication();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s left app", placement, ((AdView) banner).getAdUnitId());
                    }

                    @Override
                    public void onAdOpened()
                    {
                        super.onAdOpened();
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.


                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Opened", placement, ((AdView) banner).getAdUnitId());
                    }

                    @Override
                    public void onAdLoaded()
                    {
                        // Set before the super call, so fill queries report true once this
                        // callback runs.
                        mBannersLoadStatus.put(placement, true);
                        super.onAdLoaded();
                        // Code to be executed when an ad finishes loading.
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Loaded. Adapter class name is %s", placement, ((AdView) banner).getAdUnitId(), ((AdView) banner).getMediationAdapterClassName());

                    }


                    @Override
                    public void onAdClicked()
                    {
                        super.onAdClicked();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Clicked", placement, ((AdView) banner).getAdUnitId());
                    }

                    @Override
                    public void onAdImpression()
                    {
                        super.onAdImpression();

                        Logger.logmsg("banners_special", "Banner for placement %s with id %s logged impression", placement, ((AdView) banner).getAdUnitId());
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();

                // Start loading the ad.

                if (null != adRequest)
                {
                    try
                    {
                        ((AdView) banner).loadAd(adRequest);
                        Logger.logmsg("banners_special", "Loading Banner for placement %s with id %s", placement, ((AdView) banner).getAdUnitId());


                    }
                    catch (Exception ex)
                    {
                        Logger.logmsg("banners_special", "Could not load ad. IllegalStateException triggered. Stack trace is %s",ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                else
                {
                    Logger.logmsg("banners_special", "Could not create an ad request from thr builder. Aborting load");
                }

            }
        });
    }

    private void addAdViewOnPopUpLayout(FrameLayout frameLayout, Object view)
    {
        frameLayout.addView((AdView) view);
    }


    //huawei specific code

    private String getAdUnitForHuawei()
    {
        return null;
    }

    private void handleBannersMapInitForHuawei()
    {

    }


    private void loadBannerForHuawei(final String placement, final Object view)
    {
    }

}
