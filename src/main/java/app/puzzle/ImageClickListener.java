/*
 * Reacts to a tap on a puzzle thumbnail in ChooseImage's grid: it plays a tap sound and, once the
 * sound ends, opens the puzzle in GameField, asks whether to continue an unfinished one, or offers
 * a rewarded ad for a locked one. Settings keyed by the asset name hold a saved complexity and a
 * finished flag. When ads are on, the interstitial listener is replaced on every tap so that
 * closing the ad launches this image; the decision itself waits for the sound to complete.
 */
package app.puzzle;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class ImageClickListener
implements View.OnClickListener {
    public final ChooseImage.GridAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        final SharedPreferences.Editor editor = ChooseImage.getSettings(this.adapter.owner).edit();
        ChooseImage chooseImage = this.adapter.owner;
        // A complexity saved under assetName + "newcomplexity" overrides the activity's field,
        // which is also the fallback when nothing is stored; the activity field itself is changed.
        if (chooseImage.useDefaultComplexity) {
            SharedPreferences sharedPreferences = ChooseImage.getSettings(chooseImage);
            String[] assetNames = this.adapter.assetNames;
            chooseImage.complexity = sharedPreferences.getInt(assetNames[this.position % assetNames.length] + "new" + "complexity", this.adapter.owner.complexity);
        }
        if (this.adapter.owner.showAds) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, ChooseImage.getExtras(this.adapter.owner));
            final AdRequest request = requestBuilder.build();
            // The listener is set on every tap while ads are on, even when no ad ends up shown;
            // the last tap's listener is the one that runs when an ad closes.
            ChooseImage.getInterstitialAd(this.adapter.owner).setAdListener(new AdListener(){
                public final Intent intent = new Intent(ImageClickListener.this.adapter.owner.getApplicationContext(), GameField.class);

                @Override
                public void onAdOpened() {
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    this.intent.putExtra("assetName", assetNames[ImageClickListener.this.position % assetNames.length]);
                    this.intent.putExtra("pos", ImageClickListener.this.position);
                    this.intent.putExtra("bundle", ChooseImage.getExtras(ImageClickListener.this.adapter.owner));
                    this.intent.putExtra("continue", false);
                    this.intent.putExtra("complexity", ImageClickListener.this.adapter.owner.complexity);
                }

                @Override
                public void onAdClosed() {
                    ImageClickListener.this.adapter.owner.startActivity(this.intent);
                    ChooseImage.getInterstitialAd(ImageClickListener.this.adapter.owner).loadAd(request);
                }
            });
        }
        // The chosen action runs only after the tap sound finishes, and the completion callback
        // releases the player first.
        MediaPlayer mediaPlayer = MediaPlayer.create(this.adapter.context, R.raw.simple_tap);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            @Override
            public final void onCompletion(MediaPlayer player) {
                player.release();
                ArrayList<Integer> unlockedIndices = ImageClickListener.this.adapter.owner.unlockedIndices;
                Dialog dialog = null;
                // unlockedIndices holds grid positions, so the lock check uses the raw position
                // while asset lookups wrap it with the modulo.
                if (unlockedIndices.contains(ImageClickListener.this.position)) {
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    // A missing finished flag counts as finished, so an image never played starts
                    // a fresh game instead of asking to continue.
                    boolean finished = ChooseImage.getSettings(ImageClickListener.this.adapter.owner).getBoolean(assetNames[ImageClickListener.this.position % assetNames.length] + "_" + "isFinished", true);
                    if (finished) {
                        boolean showInterstitial = false;
                        // The interstitial is shown only when it is loaded and ads are on;
                        // otherwise the game starts at once with continue set to false.
                        if (ChooseImage.getInterstitialAd(ImageClickListener.this.adapter.owner).isLoaded()) {
                            ChooseImage owner = ImageClickListener.this.adapter.owner;
                            showInterstitial = false;
                            if (owner.showAds) {
                                showInterstitial = true;
                            }
                        }
                        if (showInterstitial) {
                            ImageClickListener.this.adapter.owner.interstitialAd.show();
                        } else {
                            Intent intent = new Intent(ImageClickListener.this.adapter.owner.getApplicationContext(), GameField.class);
                            int position = ImageClickListener.this.position;
                            intent.putExtra("assetName", assetNames[position % assetNames.length]);
                            intent.putExtra("pos", position);
                            intent.putExtra("bundle", ChooseImage.getExtras(ImageClickListener.this.adapter.owner));
                            intent.putExtra("continue", false);
                            intent.putExtra("complexity", ImageClickListener.this.adapter.owner.complexity);
                            ImageClickListener.this.adapter.owner.startActivity(intent);
                        }
                    } else {
                        // An unfinished puzzle gets a Yes/No dialog: Yes goes to
                        // ContinueGameListener and No to NewGameListener, both given the same
                        // assets and position.
                        ChooseImage owner = ImageClickListener.this.adapter.owner;
                        int position = ImageClickListener.this.position;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
                        dialogBuilder.setMessage(R.string.continie_text);
                        dialogBuilder.setTitle(R.string.continue_title);
                        ContinueGameListener continueListener = new ContinueGameListener(owner, assetNames, position);
                        dialogBuilder.setPositiveButton("Yes", continueListener);
                        NewGameListener newGameListener = new NewGameListener(owner, assetNames, position);
                        dialogBuilder.setNegativeButton("No", newGameListener);
                        dialog = dialogBuilder.create();
                        dialog.show();
                    }
                } else {
                    ChooseImage owner = ImageClickListener.this.adapter.owner;
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    int position = ImageClickListener.this.position;
                    // The flag starts false and is handed to AdGameStartListener, whose ad
                    // callback sets it once the reward is earned.
                    Ref.BooleanRef rewardFlag = new Ref.BooleanRef();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
                    dialogBuilder.setMessage(R.string.choose_ad_text);
                    dialogBuilder.setTitle(R.string.choose_ad_title);
                    AdGameStartListener adGameStartListener = new AdGameStartListener(owner, assetNames, position, rewardFlag);
                    dialogBuilder.setPositiveButton("Yes", adGameStartListener);
                    DismissDialogListener dismissListener = new DismissDialogListener(dialogBuilder);
                    dialogBuilder.setNegativeButton("No", dismissListener);
                    dialog = dialogBuilder.create();
                    dialog.show();
                }
                String[] assetNames = ImageClickListener.this.adapter.assetNames;
                // Whichever branch ran, the stored complexity for this image is then set to -1, so
                // the next tap reads -1 unless a new value is stored; the editor was taken at the
                // start of onClick.
                editor.putInt(assetNames[ImageClickListener.this.position % assetNames.length] + "new" + "complexity", -1);
                editor.apply();
            }

        });
        mediaPlayer.start();
    }

    public ImageClickListener(ChooseImage.GridAdapter gridAdapter, int position) {
        this.adapter = gridAdapter;
        this.position = position;
    }
}
