/*
 * Stand-in for ironSource's banner view (ironSource ad mediation is an ad service, not rebuilt
 * here): draws a plain "Ad" placeholder where the banner's creative would be.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize mSize;
    private BannerListener mBannerListener;
    private boolean mIsDestroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        mSize = size;
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerListener getBannerListener() {
        return mBannerListener;
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * The name is built from the size here, giving "DefaultBanner-SMART", whereas the SDK reports
     * the placement name itself.
     */
    public String getPlacementName() {
        return "DefaultBanner-" + mSize;
    }

    void destroy() {
        mIsDestroyed = true;
        mBannerListener = null;
        removeAllViews();
    }
}
