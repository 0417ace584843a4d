/*
 * Starts the GameField activity to resume a puzzle when a dialog button is clicked, passing the
 * chosen asset name, its position, the chooser's extras bundle, a continue flag and the
 * complexity. When ChooseImage has ads enabled and its interstitial is loaded, the game starts
 * only after that ad closes. Otherwise the game starts right away.
 */
package app.puzzle;

import android.content.DialogInterface;
import android.content.Intent;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Holds the chooser activity, the asset list and the tapped position, which onClick reads to build
 * the launch intent.
 */
public final class ContinueGameListener implements DialogInterface.OnClickListener {
    public final ChooseImage activity;
    public final String[] assetNames;
    public final int position;

    public ContinueGameListener(ChooseImage chooseImage, String[] strArr, int i) {
        this.activity = chooseImage;
        this.assetNames = strArr;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With ads on, an ad listener is attached first, so a shown interstitial delays the game
        // launch until it closes.
        if (this.activity.showAds) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, ChooseImage.getExtras(this.activity));
            final AdRequest adRequest = requestBuilder.build();
            ChooseImage.getInterstitialAd(this.activity).setAdListener(new AdListener() {
                // Created empty with the listener and filled in onAdOpened, so onAdClosed can
                // start it with all its extras.
                public final Intent gameIntent = new Intent(ContinueGameListener.this.activity.getApplicationContext(), GameField.class);

                @Override
                public void onAdOpened() {
                    Intent intent = this.gameIntent;
                    String[] strArr = ContinueGameListener.this.assetNames;
                    ContinueGameListener continueGameListener = ContinueGameListener.this;
                    // The modulo wraps positions past the end of the list: position 7 with 5 names
                    // picks index 2; an empty array makes the modulo throw ArithmeticException.
                    intent.putExtra("assetName", strArr[continueGameListener.position % strArr.length]);
                    this.gameIntent.putExtra("pos", ContinueGameListener.this.position);
                    this.gameIntent.putExtra("bundle", ChooseImage.getExtras(ContinueGameListener.this.activity));
                    this.gameIntent.putExtra("continue", true);
                    this.gameIntent.putExtra("complexity", ContinueGameListener.this.activity.complexity);
                }

                @Override
                public void onAdClosed() {
                    // After the game starts, a new ad is requested with the same AdRequest, so a
                    // later click can show an interstitial again.
                    ContinueGameListener.this.activity.startActivity(this.gameIntent);
                    ChooseImage.getInterstitialAd(ContinueGameListener.this.activity).loadAd(adRequest);
                }
            });
            // If the ad is loaded, the launch is left to the listener above; returning here avoids
            // starting GameField twice.
            if (ChooseImage.getInterstitialAd(this.activity).isLoaded()) {
                ChooseImage.getInterstitialAd(this.activity).show();
                return;
            }
            // No ad is ready, so the game starts at once with the same extras the listener would
            // have set.
            Intent intent = new Intent(this.activity.getApplicationContext(), GameField.class);
            String[] strArr = this.assetNames;
            intent.putExtra("assetName", strArr[this.position % strArr.length]);
            intent.putExtra("pos", this.position);
            intent.putExtra("bundle", ChooseImage.getExtras(this.activity));
            intent.putExtra("continue", true);
            intent.putExtra("complexity", this.activity.complexity);
            this.activity.startActivity(intent);
            return;
        }
        // With ads off, the same intent is built and started with no interstitial.
        Intent intent2 = new Intent(this.activity.getApplicationContext(), GameField.class);
        String[] strArr2 = this.assetNames;
        intent2.putExtra("assetName", strArr2[this.position % strArr2.length]);
        intent2.putExtra("pos", this.position);
        intent2.putExtra("bundle", ChooseImage.getExtras(this.activity));
        intent2.putExtra("continue", true);
        intent2.putExtra("complexity", this.activity.complexity);
        this.activity.startActivity(intent2);
    }
}
