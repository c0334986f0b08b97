/*
 * Stand-in for the splash ad SDK's listener (the ad service is not rebuilt); only the calls
 * SplashActivity makes.
 */
package com.uniplay.adsdk;

public interface SplashAdListener {
    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdFailed(String failReason);

    void onSplashAdDismiss();
}
