/* Stand-in for Google Mobile Ads' RewardedAd (an ad service, not served here): loadAd marks it loaded and posts
   onRewardedAdLoaded; show() posts opened, the reward, then closed, and leaves it unloaded until the next loadAd. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = true;
        handler.post(callback::onRewardedAdLoaded);
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        handler.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
