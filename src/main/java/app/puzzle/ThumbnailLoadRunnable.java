/*
 * Fills one grid cell of the ChooseImage picker. run() starts an AsyncTask that decodes the cell's
 * asset image off the UI thread, then styles the cell and shows the bitmap. The adapter, position
 * and view holder are fixed at construction, and the task reads them through the enclosing
 * instance. Styling depends on two index lists held by the owning ChooseImage screen: unlocked and
 * won.
 */
package app.puzzle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.puzzlegame.ChooseImage;
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import java.util.ArrayList;

public final class ThumbnailLoadRunnable
implements Runnable {
    public final ChooseImage.GridAdapter adapter;
    public final int position;
    public final ChooseImage.GridAdapter.GridViewHolder holder;

    @Override
    public final void run() {
        new AsyncTask<Void, Void, Void>(){
            // Written by doInBackground and read in onPostExecute, which AsyncTask runs on the UI
            // thread after the background step returns.
            public Bitmap bitmap;

            @Override
            public Void doInBackground(Void ... voids) {
                ChooseImage owner = ThumbnailLoadRunnable.this.adapter.owner;
                ImageView imageView = ThumbnailLoadRunnable.this.holder.imageView;
                String[] assetNames = ThumbnailLoadRunnable.this.adapter.assetNames;
                // The position selects the asset name, and the cell's ImageView is passed to the
                // decoder along with it.
                this.bitmap = ChooseImage.decodeSampledBitmap(owner, imageView, assetNames[ThumbnailLoadRunnable.this.position]);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                ArrayList<Integer> unlockedIndices = ThumbnailLoadRunnable.this.adapter.owner.unlockedIndices;
                boolean unlocked = unlockedIndices.contains(ThumbnailLoadRunnable.this.position);
                ImageView imageView = ThumbnailLoadRunnable.this.holder.imageView;
                // Locked images are dimmed: if position 3 is absent from unlockedIndices its
                // thumbnail shows at alpha 0.6, and once present it shows at 1.0.
                if (!unlocked) {
                    imageView.setAlpha(0.6f);
                } else {
                    imageView.setAlpha(1.0f);
                }
                ArrayList<Integer> winIndices = ThumbnailLoadRunnable.this.adapter.owner.winIndices;
                // Membership in winIndices alone decides the color, gold or primary, whatever the
                // lock state.
                int colorRes = winIndices.contains(ThumbnailLoadRunnable.this.position) ? R.color.gold : R.color.colorPrimary;
                ViewGroup layout = ThumbnailLoadRunnable.this.holder.constraintLayout;
                Resources resources = ThumbnailLoadRunnable.this.adapter.owner.getResources();
                layout.setBackgroundColor(resources.getColor(colorRes));
                ThumbnailLoadRunnable.this.holder.imageView.setImageBitmap(this.bitmap);
            }
        }.execute(new Void[0]);
    }

    public ThumbnailLoadRunnable(ChooseImage.GridAdapter gridAdapter, int position, ChooseImage.GridAdapter.GridViewHolder gridViewHolder) {
        this.adapter = gridAdapter;
        this.position = position;
        this.holder = gridViewHolder;
    }
}
