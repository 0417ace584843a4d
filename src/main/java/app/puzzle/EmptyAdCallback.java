/*
 * Ignores both rewarded-ad load outcomes, so a load using it triggers nothing on success or
 * failure.
 */
package app.puzzle;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class EmptyAdCallback
extends RewardedAdLoadCallback {
    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedAdLoaded() {
    }
}
