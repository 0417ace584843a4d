/* Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here): loadAd marks it loaded and
   posts onAdLoaded; show() posts opened, then closed, and leaves it unloaded until the next loadAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        handler.post(() -> listener.onAdLoaded());
    }

    public void show() {
        loaded = false;
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
