package app.puzzle;

import android.content.DialogInterface;
import android.content.Intent;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.google.ads.mediation.admob.AdMobAdapter;

public final class AdGameStartListener
implements DialogInterface.OnClickListener {
    public final ChooseImage activity;
    public final String[] assetNames;
    public final int position;
    public final g.d.b.d_2 adFlag;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.activity.showAds) {
            c.d.b.d.a.e_2.a requestBuilder = new c.d.b.d.a.e_2.a();
            requestBuilder.a(AdMobAdapter.class, ChooseImage.getExtras(this.activity));
            final c.d.b.d.a.e_2 request = new c.d.b.d.a.e_2(requestBuilder);
            final EmptyAdCallback loadCallback = new EmptyAdCallback();
            if (ChooseImage.getRewardedAd(this.activity).a()) {
                c.d.b.d.a.c0.c_2 rewardedCallback = new c.d.b.d.a.c0.c_2(){
                    public final Intent intent = new Intent(AdGameStartListener.this.activity.getApplicationContext(), GameField.class);

                    @Override
                    public void a() {
                        if (AdGameStartListener.this.adFlag.a) {
                            AdGameStartListener.this.activity.startActivity(this.intent);
                        }
                        AdGameStartListener.this.adFlag.a = false;
                        ChooseImage.getRewardedAd(AdGameStartListener.this.activity).b(request, loadCallback);
                    }

                    @Override
                    public void b(int errorCode) {
                    }

                    @Override
                    public void c() {
                        String[] assetNames = AdGameStartListener.this.assetNames;
                        this.intent.putExtra("assetName", assetNames[AdGameStartListener.this.position % assetNames.length]);
                        this.intent.putExtra("pos", AdGameStartListener.this.position);
                        this.intent.putExtra("bundle", ChooseImage.getExtras(AdGameStartListener.this.activity));
                        this.intent.putExtra("continue", false);
                        this.intent.putExtra("complexity", AdGameStartListener.this.activity.complexity);
                    }

                    @Override
                    public void d(c.d.b.d.a.c0.a reward) {
                        AdGameStartListener.this.adFlag.a = true;
                    }
                };
                ChooseImage.getRewardedAd(this.activity).c(this.activity, rewardedCallback);
            }
        } else {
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

    public AdGameStartListener(ChooseImage chooseImage, String[] assetNames, int position, g.d.b.d_2 adFlag) {
        this.activity = chooseImage;
        this.assetNames = assetNames;
        this.position = position;
        this.adFlag = adFlag;
    }
}
