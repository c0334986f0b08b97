/*
 * Stand-in for the splash ad SDK (not rebuilt): a placeholder view for three seconds with a
 * network, a failure without one.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAdView {
    private final Context context;
    private final ViewGroup container;
    private final SplashAdListener listener;

    public SplashAdView(Context context, ViewGroup container, String positionId, SplashAdListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onSplashAdFailed("no network");
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        ad.setOnClickListener(v -> listener.onSplashAdClick());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onSplashAdShow();
        ad.postDelayed(() -> {
            container.removeView(ad);
            listener.onSplashAdDismiss();
        }, 3000);
    }
}
