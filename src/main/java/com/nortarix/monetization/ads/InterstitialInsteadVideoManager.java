/*
 * Holds one static interstitial that is shown in place of a rewarded video, and reports its events
 * through VideoAds. createVideoInterstitial builds it once on the UI thread with its own ad unit
 * and a listener. A "Loaded" message marks a video as available, and dismissal reports the video
 * as finished and reloads when VideoAds cannot show. hasValidInterstitial blocks its caller until
 * the UI thread reads the load state, while loadVideoInterstitial and showInterstitial act on the
 * same shared field.
 */
package com.nortarix.monetization.ads;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.util.concurrent.CountDownLatch;

/*
 *
 * Manages an interstitial that is shown in place of a rewarded video, reporting its events through VideoAds.
 *
 * */

public class InterstitialInsteadVideoManager {

    /**
     * Shared static state, assigned inside a UI-thread runnable and read from the methods below.
     */
    private static InterstitialInterface mVideoInterstitial;

    static void createVideoInterstitial(final MediationSelector mediationSelector) {
        // The field is assigned only when the posted runnable runs, so two calls made before then
        // both post a creation.
        if(mVideoInterstitial!= null) return;


        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoInterstitial = mediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                if (mVideoInterstitial == null)
                    return;


                mVideoInterstitial.create(R.string.admob_interstitial_instead_rv_ad_unit_id);
                Logger.logmsg("interForRv", "Video ads created interstitial");

                mVideoInterstitial.setListener(new InterstitialListenerInterface() {
                    @Override
                    public void msg(String message) {
                        // Any message that contains "Loaded" marks a video as available; all other
                        // messages are only logged.
                        if (message.contains("Loaded")) {
                            VideoAds.callBackVideoAvailable(true);
                        }

                        Logger.logmsg("interForRv", "Video ads interstitial callback, Got msg - %s", message);
                    }

                    @Override
                    public void adOpened() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad opened");
                    }

                    @Override
                    public void adClicked() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Clicked");
                    }

                    @Override
                    public void callbackAndDismiss() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Dismissed");

                        VideoAds.callBackVideoFinished();

                        // The interstitial is reloaded only when VideoAds reports that nothing can
                        // be shown.
                        if (!VideoAds.canShow()) {
                            //not has valid video
                            loadVideoInterstitial();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(String message, AdsModule.Mediators mediator) {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Failed to load. Reason is %s",message);
                    }
                });
            }
        });
    }

    /**
     * Blocks the calling thread until the UI thread has read isLoaded. The single-element array
     * carries the answer out of the anonymous runnable.
     */
    static boolean hasValidInterstitial() {
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] result = new boolean[1];
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoInterstitial != null) {
                    result[0] = mVideoInterstitial.isLoaded();
                } else {
                    result[0] = false;
                }
                latch.countDown();
            }
        });

        try {
            latch.await();

            boolean res = mVideoInterstitial != null && result[0];

            Logger.logmsg("interForRv", "Video ad Asking if has valid interstitial answer is %b", res);

            return res;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return false;

    }

    static void loadVideoInterstitial() {
        Logger.logmsg("interForRv", "Video ads Asking to load interstitial");
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A load starts only when the interstitial exists and is neither loaded nor
                // already loading.
                if (mVideoInterstitial != null && !mVideoInterstitial.isLoaded() && !mVideoInterstitial.isLoading())

                {
                    mVideoInterstitial.load();
                    Logger.logmsg("interForRv", "Video ads starting to load interstitial");
                } else {
                    Logger.logmsg("interForRv", "Video ads Interstitial ad is alreadu loaded or being loaded");
                }
            }
        });

    }

    static void showInterstitial() {
        if (mVideoInterstitial != null) {
            mVideoInterstitial.show();
        } else {
            // With no interstitial, the finish callback is still sent so the caller's video flow
            // completes.
            VideoAds.callBackVideoFinished();
        }
    }


}
