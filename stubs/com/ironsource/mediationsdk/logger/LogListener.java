/*
 * Stand-in for ironSource's LogListener (ironSource ad mediation is an ad service, not rebuilt
 * here): receives what the SDK logs.
 */
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    /**
     * The SDK also passes a tag and a log level.
     */
    void onLog(String message);
}
