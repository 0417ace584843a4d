package app.puzzle;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.game.puzzlegame.ChooseImage;
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.ads.mediation.admob.AdMobAdapter;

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
                Context context;
                Intent intent;
                if (TapSoundClickListener.this.position != 0) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(TapSoundClickListener.this.adapter.links.get(TapSoundClickListener.this.position - 1)));
                    context = TapSoundClickListener.this.adapter.context;
                } else {
                    AboutUsAdapter aboutUsAdapter = TapSoundClickListener.this.adapter;
                    if (aboutUsAdapter.showAd) {
                        aboutUsAdapter.interstitialAd.c(new c.d.b.d.a.c_2(){
                            public final Intent chooseIntent = new Intent(TapSoundClickListener.this.adapter.context, ChooseImage.class);

                            @Override
                            public void C() {
                            }

                            @Override
                            public void f() {
                                chooseIntent.putExtra("bundle", TapSoundClickListener.this.adapter.extras);
                                TapSoundClickListener.this.adapter.context.startActivity(chooseIntent);
                                c.d.b.d.a.e_2.a requestBuilder = new c.d.b.d.a.e_2.a();
                                requestBuilder.a(AdMobAdapter.class, TapSoundClickListener.this.adapter.extras);
                                c.d.b.d.a.e_2 request = new c.d.b.d.a.e_2(requestBuilder);
                                TapSoundClickListener.this.adapter.interstitialAd.b(request);
                            }
                        });
                        if (TapSoundClickListener.this.adapter.interstitialAd.a()) {
                            TapSoundClickListener.this.adapter.interstitialAd.f();
                            return;
                        }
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
