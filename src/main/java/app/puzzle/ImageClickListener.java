package app.puzzle;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;

public final class ImageClickListener
implements View.OnClickListener {
    public final ChooseImage.GridAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        final SharedPreferences.Editor editor = ChooseImage.getSettings(this.adapter.owner).edit();
        ChooseImage chooseImage = this.adapter.owner;
        if (chooseImage.useDefaultComplexity) {
            SharedPreferences sharedPreferences = ChooseImage.getSettings(chooseImage);
            String[] assetNames = this.adapter.assetNames;
            chooseImage.complexity = sharedPreferences.getInt(assetNames[this.position % assetNames.length] + "new" + "complexity", this.adapter.owner.complexity);
        }
        if (this.adapter.owner.showAds) {
            c.d.b.d.a.e_2.a requestBuilder = new c.d.b.d.a.e_2.a();
            requestBuilder.a(AdMobAdapter.class, ChooseImage.getExtras(this.adapter.owner));
            final c.d.b.d.a.e_2 request = new c.d.b.d.a.e_2(requestBuilder);
            ChooseImage.getInterstitialAd(this.adapter.owner).c(new c.d.b.d.a.c_2(){
                public final Intent intent = new Intent(ImageClickListener.this.adapter.owner.getApplicationContext(), GameField.class);

                @Override
                public void C() {
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    this.intent.putExtra("assetName", assetNames[ImageClickListener.this.position % assetNames.length]);
                    this.intent.putExtra("pos", ImageClickListener.this.position);
                    this.intent.putExtra("bundle", ChooseImage.getExtras(ImageClickListener.this.adapter.owner));
                    this.intent.putExtra("continue", false);
                    this.intent.putExtra("complexity", ImageClickListener.this.adapter.owner.complexity);
                }

                @Override
                public void f() {
                    ImageClickListener.this.adapter.owner.startActivity(this.intent);
                    ChooseImage.getInterstitialAd(ImageClickListener.this.adapter.owner).b(request);
                }
            });
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(this.adapter.context, R.raw.simple_tap);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            @Override
            public final void onCompletion(MediaPlayer player) {
                player.release();
                ArrayList<Integer> unlockedIndices = ImageClickListener.this.adapter.owner.unlockedIndices;
                Dialog dialog = null;
                if (unlockedIndices.contains(ImageClickListener.this.position)) {
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    boolean finished = ChooseImage.getSettings(ImageClickListener.this.adapter.owner).getBoolean(assetNames[ImageClickListener.this.position % assetNames.length] + "_" + "isFinished", true);
                    if (finished) {
                        c.d.b.d.a.k loadedAd = ChooseImage.getInterstitialAd(ImageClickListener.this.adapter.owner);
                        boolean showInterstitial = false;
                        if (loadedAd.a()) {
                            ChooseImage owner = ImageClickListener.this.adapter.owner;
                            showInterstitial = false;
                            if (owner.showAds) {
                                showInterstitial = true;
                            }
                        }
                        if (showInterstitial) {
                            c.d.b.d.a.k interstitialAd = ImageClickListener.this.adapter.owner.interstitialAd;
                            interstitialAd.f();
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
                        ChooseImage owner = ImageClickListener.this.adapter.owner;
                        int position = ImageClickListener.this.position;
                        e.b.c.g_2.a dialogBuilder = new e.b.c.g_2.a(owner);
                        dialogBuilder.b(R.string.continie_text);
                        dialogBuilder.c(R.string.continue_title);
                        ContinueGameListener continueListener = new ContinueGameListener(owner, assetNames, position);
                        AlertController.b params = dialogBuilder.a;
                        params.g = "Yes";
                        params.h = continueListener;
                        NewGameListener newGameListener = new NewGameListener(owner, assetNames, position);
                        params.i = "No";
                        params.j = newGameListener;
                        dialog = dialogBuilder.a();
                        dialog.show();
                    }
                } else {
                    ChooseImage owner = ImageClickListener.this.adapter.owner;
                    String[] assetNames = ImageClickListener.this.adapter.assetNames;
                    int position = ImageClickListener.this.position;
                    g.d.b.d_2 rewardFlag = new g.d.b.d_2();
                    rewardFlag.a = false;
                    e.b.c.g_2.a dialogBuilder = new e.b.c.g_2.a(owner);
                    dialogBuilder.b(R.string.choose_ad_text);
                    dialogBuilder.c(R.string.choose_ad_title);
                    AdGameStartListener adGameStartListener = new AdGameStartListener(owner, assetNames, position, rewardFlag);
                    AlertController.b params = dialogBuilder.a;
                    params.g = "Yes";
                    params.h = adGameStartListener;
                    DismissDialogListener dismissListener = new DismissDialogListener(dialogBuilder);
                    params.i = "No";
                    params.j = dismissListener;
                    dialog = dialogBuilder.a();
                    dialog.show();
                }
                String[] assetNames = ImageClickListener.this.adapter.assetNames;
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
