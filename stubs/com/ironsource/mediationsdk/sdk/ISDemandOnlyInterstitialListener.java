/*
 * Stand-in for ironSource's demand-only interstitial listener (ironSource ad mediation is an ad
 * service, not rebuilt here); this app uses no demand-only instances.
 */
package com.ironsource.mediationsdk.sdk;

/**
 * Empty here; the SDK's interface declares callbacks.
 */
public interface ISDemandOnlyInterstitialListener {
}
