/*
 * Stand-in for the splash ad SDK's listener (not rebuilt).
 */
package com.uniplay.adsdk;

public interface SplashAdListener {
    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdFailed(String failReason);

    void onSplashAdDismiss();
}
