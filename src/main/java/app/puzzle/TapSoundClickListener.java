/*
 * Handles a tap on an AboutUsAdapter row: it plays a tap sound and, when the sound ends, releases
 * the player and navigates. Row 0 returns to ChooseImage with the adapter's extras bundle, through
 * the interstitial when ads are on and one is loaded; any other row opens a web link. Context,
 * links, extras and the interstitial all come from the adapter, so the listener keeps only the
 * adapter and its row position.
 */
package app.puzzle;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.game.puzzlegame.ChooseImage;
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class TapSoundClickListener
implements View.OnClickListener {
    public final AboutUsAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        MediaPlayer mediaPlayer = MediaPlayer.create(this.adapter.context, R.raw.simple_tap);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public final void onCompletion(MediaPlayer player) {
                player.release();
                Context context;
                Intent intent;
                if (TapSoundClickListener.this.position != 0) {
                    // Links are offset by one from rows, so row 1 opens links[0] and row 2
                    // links[1]; links needs an entry for every row after the first.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(TapSoundClickListener.this.adapter.links.get(TapSoundClickListener.this.position - 1)));
                    context = TapSoundClickListener.this.adapter.context;
                } else {
                    AboutUsAdapter aboutUsAdapter = TapSoundClickListener.this.adapter;
                    if (aboutUsAdapter.showAd) {
                        // The listener is replaced before the loaded check, so closing the ad
                        // starts ChooseImage with the extras and then requests a new interstitial
                        // using the same extras.
                        aboutUsAdapter.interstitialAd.setAdListener(new AdListener(){
                            public final Intent chooseIntent = new Intent(TapSoundClickListener.this.adapter.context, ChooseImage.class);

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                                chooseIntent.putExtra("bundle", TapSoundClickListener.this.adapter.extras);
                                TapSoundClickListener.this.adapter.context.startActivity(chooseIntent);
                                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                                requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, TapSoundClickListener.this.adapter.extras);
                                AdRequest request = requestBuilder.build();
                                TapSoundClickListener.this.adapter.interstitialAd.loadAd(request);
                            }
                        });
                        if (TapSoundClickListener.this.adapter.interstitialAd.isLoaded()) {
                            TapSoundClickListener.this.adapter.interstitialAd.show();
                            // Returning here leaves the start to onAdClosed; falling through would
                            // open ChooseImage a second time.
                            return;
                        }
                        // With no ad loaded, or with ads off in the branch below, ChooseImage
                        // opens at once with the same extras.
                        intent = new Intent(TapSoundClickListener.this.adapter.context, ChooseImage.class);
                        intent.putExtra("bundle", TapSoundClickListener.this.adapter.extras);
                        context = TapSoundClickListener.this.adapter.context;
                    } else {
                        intent = new Intent(TapSoundClickListener.this.adapter.context, ChooseImage.class);
                        intent.putExtra("bundle", TapSoundClickListener.this.adapter.extras);
                        context = TapSoundClickListener.this.adapter.context;
                    }
                }
                context.startActivity(intent);
            }
        });
        mediaPlayer.start();
    }

    public TapSoundClickListener(AboutUsAdapter aboutUsAdapter, int position) {
        this.adapter = aboutUsAdapter;
        this.position = position;
    }
}
