/*
 * Binds a RecyclerView of rows, each showing a name, a subtitle and an image, and gives each row a
 * TapSoundClickListener carrying its position. Rows 0 and 1 show the launcher icon, while later
 * rows decode a picture from the assets folder under "app/", scaled down to roughly the launcher
 * icon's pixel size. The texts list sets the row count, so subtitle must hold as many entries and
 * pic at least two fewer.
 */
package app.puzzle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableKt;
import androidx.recyclerview.widget.RecyclerView;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AboutUsAdapter
extends RecyclerView.Adapter {
    public final ArrayList<String> links;
    public final String[] pic;
    public final boolean showAd;
    public final InterstitialAd interstitialAd;
    public final List<String> subtitle;
    public final Context context;
    public final AssetManager am;
    public final Bundle extras;
    public final List<String> texts;

    @Override
    public int getItemCount() {
        // Only texts decides the row count; onBindViewHolder indexes subtitle and pic by the same
        // position without checking their lengths.
        return this.texts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AboutUsViewHolder aboutUsViewHolder = (AboutUsViewHolder)viewHolder;
        TextView nameText = aboutUsViewHolder.nameText;
        nameText.setText(this.texts.get(position));
        TextView subtitleText = aboutUsViewHolder.subtitleText;
        subtitleText.setText(this.subtitle.get(position));
        Bitmap bitmap = null;
        // Only the first row clears its ad label; other rows keep whatever text the layout or a
        // recycled holder already had.
        if (position == 0) {
            TextView adText = aboutUsViewHolder.adText;
            adText.setText("");
        }
        if (position != 0 && position != 1) {
            ImageView imageView = aboutUsViewHolder.imageView;
            // Asset rows are offset by two, so row 2 reads pic[0], row 3 reads pic[1], and so on.
            String assetName = this.pic[position - 2];
            // The launcher icon's pixel size is the target for the decoded asset; it is rendered
            // to a bitmap once for the width and again for the height.
            Drawable icon = this.context.getResources().getDrawable(R.mipmap.ic_launcher);
            int width = DrawableKt.toBitmap(icon).getWidth();
            icon = this.context.getResources().getDrawable(R.mipmap.ic_launcher);
            int height = DrawableKt.toBitmap(icon).getHeight();
            // A zero target would divide by zero below, so then no decode happens and the row gets
            // a null bitmap.
            if (width != 0 && height != 0) {
                try (InputStream stream = this.am.open("app/" + assetName)) {
                    // First pass reads only the image bounds to pick a sample size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    int widthRatio = outWidth / width;
                    int heightRatio = outHeight / height;
                    // The smaller integer ratio becomes the sample size, so neither side shrinks
                    // below the target: a 1024x768 image with a 192x192 icon gives ratios 5 and 4,
                    // hence 4. An image smaller than the icon gives 0, which BitmapFactory treats
                    // like 1.
                    int sampleSize = widthRatio > heightRatio ? heightRatio : widthRatio;
                    // The bounds pass has consumed the stream, so it is rewound before the full
                    // decode reads the same asset.
                    stream.reset();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    options.inPurgeable = true;
                    bitmap = BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), options);
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            // If opening or decoding failed, bitmap is still null and the view is cleared instead
            // of keeping a recycled row's picture.
            imageView.setImageBitmap(bitmap);
        } else {
            ImageView imageView = aboutUsViewHolder.imageView;
            Drawable icon = this.context.getResources().getDrawable(R.mipmap.ic_launcher);
            imageView.setImageBitmap(DrawableKt.toBitmap(icon));
        }
        // A new listener on each bind carries this row's position, so a recycled view reacts for
        // the row it now shows.
        aboutUsViewHolder.itemView.setOnClickListener(new TapSoundClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.about_us_element, viewGroup, false);
        return new AboutUsViewHolder(view);
    }

    public AboutUsAdapter(Context context, List<String> texts, List<String> subtitle, String[] pic, AssetManager assetManager, boolean showAd, InterstitialAd interstitialAd, ArrayList<String> links, Bundle extras) {
        this.context = context;
        this.texts = texts;
        this.subtitle = subtitle;
        this.pic = pic;
        this.am = assetManager;
        this.showAd = showAd;
        this.interstitialAd = interstitialAd;
        this.links = links;
        this.extras = extras;
    }

    public static final class AboutUsViewHolder
    extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public final TextView adText;
        public TextView subtitleText;

        public AboutUsViewHolder(View view) {
            super(view);
            this.imageView = (ImageView)view.findViewById(R.id.image_show);
            this.nameText = (TextView)view.findViewById(R.id.name);
            this.subtitleText = (TextView)view.findViewById(R.id.syb_text);
            this.adText = (TextView)view.findViewById(R.id.ad_text);
        }
    }
}
