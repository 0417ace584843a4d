/*
 * Handles the Yes button of the dialog offered for a locked puzzle by starting GameField for the
 * chosen image, through a rewarded ad when the activity shows ads and one is loaded. Without an ad
 * the intent is built and started at once. With an ad, the callback fills the intent when the ad
 * opens, adFlag records whether the reward was earned, and on close the game starts only if the
 * flag is set, after which the next ad is requested.
 */
package app.puzzle;

import android.content.DialogInterface;
import android.content.Intent;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import kotlin.jvm.internal.Ref;

public final class AdGameStartListener
implements DialogInterface.OnClickListener {
    public final ChooseImage activity;
    public final String[] assetNames;
    public final int position;
    /**
     * Written by the ad callback: set true on reward, reset to false on every close, so a shown ad
     * starts the game at most once.
     */
    public final Ref.BooleanRef adFlag;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.activity.showAds && ChooseImage.getRewardedAd(this.activity).isLoaded()) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, ChooseImage.getExtras(this.activity));
            final AdRequest request = requestBuilder.build();
            final EmptyAdCallback loadCallback = new EmptyAdCallback();
            if (ChooseImage.getRewardedAd(this.activity).isLoaded()) {
                RewardedAdCallback rewardedCallback = new RewardedAdCallback(){
                    public final Intent intent = new Intent(AdGameStartListener.this.activity.getApplicationContext(), GameField.class);

                    @Override
                    public void onRewardedAdClosed() {
                        if (AdGameStartListener.this.adFlag.element) {
                            AdGameStartListener.this.activity.startActivity(this.intent);
                        }
                        AdGameStartListener.this.adFlag.element = false;
                        // The next rewarded ad is requested as soon as this one closes, reusing
                        // the same request and an EmptyAdCallback.
                        ChooseImage.getRewardedAd(AdGameStartListener.this.activity).loadAd(request, loadCallback);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // A failed show still lets the player in: it fills the intent, marks the
                        // reward as earned and runs the close path, which starts the game and
                        // reloads the ad.
                        onRewardedAdOpened();
                        AdGameStartListener.this.adFlag.element = true;
                        onRewardedAdClosed();
                    }

                    @Override
                    public void onRewardedAdOpened() {
                        String[] assetNames = AdGameStartListener.this.assetNames;
                        // The position wraps over the asset names, so with 5 names position 7
                        // picks index 2.
                        this.intent.putExtra("assetName", assetNames[AdGameStartListener.this.position % assetNames.length]);
                        this.intent.putExtra("pos", AdGameStartListener.this.position);
                        this.intent.putExtra("bundle", ChooseImage.getExtras(AdGameStartListener.this.activity));
                        this.intent.putExtra("continue", false);
                        this.intent.putExtra("complexity", AdGameStartListener.this.activity.complexity);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        AdGameStartListener.this.adFlag.element = true;
                    }
                };
                ChooseImage.getRewardedAd(this.activity).show(this.activity, rewardedCallback);
            }
        } else {
            // With ads off or no rewarded ad loaded, the same extras are sent and the game opens
            // directly with no reward needed.
            Intent intent = new Intent(this.activity.getApplicationContext(), GameField.class);
            String[] assetNames = this.assetNames;
            intent.putExtra("assetName", assetNames[this.position % assetNames.length]);
            intent.putExtra("pos", this.position);
            intent.putExtra("bundle", ChooseImage.getExtras(this.activity));
            intent.putExtra("continue", false);
            intent.putExtra("complexity", this.activity.complexity);
            this.activity.startActivity(intent);
        }
    }

    public AdGameStartListener(ChooseImage chooseImage, String[] assetNames, int position, Ref.BooleanRef adFlag) {
        this.activity = chooseImage;
        this.assetNames = assetNames;
        this.position = position;
        this.adFlag = adFlag;
    }
}
