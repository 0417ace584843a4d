/*
 * Rewarded-ad load callback whose handlers do nothing, whether the ad loads or fails with an error
 * code.
 */
package app.puzzle;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class EmptyAdListener extends RewardedAdLoadCallback {
    @Override
    public void onRewardedAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedAdLoaded() {
    }
}
