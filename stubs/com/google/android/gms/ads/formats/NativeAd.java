/*
 * Stand-in for AdMob's older native-ad formats (an ad service, not rebuilt here): a loaded native
 * ad's assets.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
