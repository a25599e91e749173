/*
 * An empty type that ads hold and return through their load-listener accessors.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

public interface IAdLoadListener {
}
