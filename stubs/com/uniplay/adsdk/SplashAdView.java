/*
 * Stand-in for the splash ad SDK (the ad service is not rebuilt): with an active network it shows
 * a plain placeholder view over the container, reports a tap as a click, and removes it three
 * seconds after it is on screen; without a network it reports a failure.
 */
package com.uniplay.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAdView {
    static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final ViewGroup container;
    private final String positionId;
    private final SplashAdListener listener;

    public SplashAdView(Context context, ViewGroup container, String positionId, SplashAdListener listener) {
        this.context = context;
        this.container = container;
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onSplashAdFailed("no network for placement " + positionId);
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        ad.setOnClickListener(v -> listener.onSplashAdClick());
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow();
        ad.postDelayed(() -> {
            container.removeView(ad);
            listener.onSplashAdDismiss();
        }, SHOW_MILLIS);
    }
}
