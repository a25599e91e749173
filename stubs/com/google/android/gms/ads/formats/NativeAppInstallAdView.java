/*
 * Stand-in for AdMob's older native-ad formats (an ad service, not rebuilt here): the view an
 * app-install ad is shown in. It keeps the views the ad's assets go in; a click on the
 * call-to-action view is logged as the ad's click.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View mCallToActionView;
    private MediaView mMediaView;
    private NativeAppInstallAd mNativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setMediaView(MediaView mediaView) {
        mMediaView = mediaView;
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
        mNativeAd = nativeAd;
        if (mCallToActionView != null) {
            // A click only logs here; the SDK also opens the ad.
            mCallToActionView.setOnClickListener(view -> Log.i("NativeAppInstallAdView", "Ad clicked: " + mNativeAd.getHeadline()));
        }
    }
}
