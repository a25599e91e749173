/*
 * Full-screen activity that lays out a native app-install ad. onCreate inflates the layout, locks
 * portrait below Android O, looks up the ad view and its child views, reads the screen size and
 * request code from the intent, and loads the call-to-action font before calling initView. Any
 * exception there is reported to FireBaseAnalytics under a code chosen by request code, and the
 * activity finishes. initViewsForAppInstallAd binds the ad's fields to those views and records an
 * impression tagged with the placement; the two helpers size views as fractions of the screen.
 */
package com.nortarix.monetization.nativeads;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.enums.AdEvents;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;

public class NativAdActivity extends AppCompatActivity {


    /**
     * @brief tells if this activity was called to show an ad on SessionStart.
     */
    private boolean mIsSessionStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_ad_activity);

        try {
            // The portrait lock is applied only before Android O; newer versions keep the
            // orientation from elsewhere.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            NativeAppInstallAdView adView = findViewById(R.id.native_ad_view);
            // A missing ad view ends onCreate quietly: the activity stays open, nothing is
            // reported and it does not finish.
            if (null == adView)
                return;

            ImageView adImage = adView.findViewById(R.id.appinstall_app_icon);
            TextView headline = adView.findViewById(R.id.appinstall_headline);
            TextView bodyTxt = adView.findViewById(R.id.appinstall_body);
            MediaView mediaView = adView.findViewById(R.id.appinstall_media);
            TextView callToAction = adView.findViewById(R.id.appinstall_call_to_action);

            View mainContainer = findViewById(R.id.main_container);
            View midbar = findViewById(R.id.midbar);
            View cta = findViewById(R.id.cta_con);
            View ad = findViewById(R.id.ad);

            // Both sizes default to 0 when the extras are absent.
            int screenHeight = getIntent().getIntExtra("screenHeight", 0);
            int screenWidth = getIntent().getIntExtra("screenWidth", 0);

            int requestCode = getIntent().getIntExtra("requestCode",0);
            // The session-start request code marks a session-start display; any other value counts
            // as an interstitial placement for analytics.
            mIsSessionStart = AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == requestCode;

            // createFromAsset throws if the font asset is missing, which lands in the catch block
            // below and closes the activity.
            Typeface amsi = Typeface.createFromAsset(getAssets(), "fonts/aircompressed_bold.ttf");

            initView(adView, adImage, headline, bodyTxt, mediaView, callToAction, amsi);

        } catch (Exception e) {
            e.printStackTrace();

            // The default here is the interstitial request code, unlike 0 in the try block, so a
            // missing extra is reported as exception code 5.
            int requestCode = getIntent().getIntExtra("requestCode",AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE);
            // A request code matching neither constant skips reporting but still reaches finish().
            if(AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == requestCode)
                FireBaseAnalytics.reportAdsExceptionCatch(5);
            else if(AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == requestCode)
                FireBaseAnalytics.reportAdsExceptionCatch(6);

            finish();
        }
    }

    private void initViewsForAppInstallAd(NativeAppInstallAdView adView, ImageView adImage, TextView headline, TextView bodyTxt, MediaView mediaView, TextView callToAction, Typeface amsi, NativeAppInstallAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is optional; without it the image view keeps its layout default.
        if (null != icon) {
            adImage.setImageDrawable(icon.getDrawable());
        }

        callToAction.setText(nativeAd.getCallToAction()); // e.g. INSTALL
        bodyTxt.setText(nativeAd.getBody());

        // The call-to-action and media views are registered before setNativeAd so the ad view
        // binds clicks and media to them.
        adView.setCallToActionView(callToAction);

        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAd);

        callToAction.setTypeface(amsi);

        // Depends on mIsSessionStart being set in onCreate first; otherwise every impression is
        // tagged INTERSTITIAL.
        FireBaseAnalytics.reportFireBaseNativeAdEvent(mIsSessionStart ? NativeAdLocation.SESSION_START : NativeAdLocation.INTERSTITIAL, AdEvents.NATIVE_IMPRESSION);
    }

    private void positionAdIconInLayout(View adIconProvider, int screenWidth) {
        ViewGroup.MarginLayoutParams adIconProviderParams = (ViewGroup.MarginLayoutParams) adIconProvider.getLayoutParams();
        // Half of the width not used by an 85%-wide block, e.g. width 1000 gives (1000 - 850) / 2
        // = 75 px of left margin.
        adIconProviderParams.leftMargin = (int) ((screenWidth - screenWidth * 0.85f) / 2.0f);
    }

    private void adjustLayoutWeights(MediaView mediaView, View mid, View cta, float screenHeight) {
        // Heights are fixed fractions of the screen, e.g. screenHeight 1000 gives media 623 px and
        // 151 px each for the middle bar and the call-to-action bar.
        mediaView.getLayoutParams().height = (int) (screenHeight * 0.6235012f);
        mid.getLayoutParams().height = (int) (screenHeight * 0.15107913f);
        cta.getLayoutParams().height = (int) (screenHeight * 0.15107913f);
    }

    private void initView(NativeAppInstallAdView adView, ImageView adImage, TextView headline, TextView bodyTxt, final MediaView mediaView, TextView callToAction, Typeface amsi) {
    }

}
