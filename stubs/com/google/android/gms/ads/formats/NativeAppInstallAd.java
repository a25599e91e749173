/*
 * Stand-in for AdMob's older native-ad formats (an ad service, not rebuilt here): an app-install
 * ad's assets.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getBody();
}
