package app.puzzle;

import android.content.DialogInterface;
import android.content.Intent;

import com.game.puzzlegame.ChooseImage;
import com.game.puzzlegame.GameField;
import com.google.ads.mediation.admob.AdMobAdapter;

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
        if (this.activity.showAds) {
            c.d.b.d.a.e_2.a requestBuilder = new c.d.b.d.a.e_2.a();
            requestBuilder.a(AdMobAdapter.class, ChooseImage.getExtras(this.activity));
            final c.d.b.d.a.e_2 adRequest = new c.d.b.d.a.e_2(requestBuilder);
            ChooseImage.getInterstitialAd(this.activity).c(new c.d.b.d.a.c_2() {
                public final Intent gameIntent = new Intent(ContinueGameListener.this.activity.getApplicationContext(), GameField.class);

                @Override
                public void C() {
                    Intent intent = this.gameIntent;
                    String[] strArr = ContinueGameListener.this.assetNames;
                    ContinueGameListener continueGameListener = ContinueGameListener.this;
                    intent.putExtra("assetName", strArr[continueGameListener.position % strArr.length]);
                    this.gameIntent.putExtra("pos", ContinueGameListener.this.position);
                    this.gameIntent.putExtra("bundle", ChooseImage.getExtras(ContinueGameListener.this.activity));
                    this.gameIntent.putExtra("continue", true);
                    this.gameIntent.putExtra("complexity", ContinueGameListener.this.activity.complexity);
                }

                @Override
                public void f() {
                    ContinueGameListener.this.activity.startActivity(this.gameIntent);
                    ChooseImage.getInterstitialAd(ContinueGameListener.this.activity).b(adRequest);
                }
            });
            if (ChooseImage.getInterstitialAd(this.activity).a()) {
                ChooseImage.getInterstitialAd(this.activity).f();
                return;
            }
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
