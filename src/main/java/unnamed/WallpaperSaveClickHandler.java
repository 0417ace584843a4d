/*
 * Runs a dialog button press as one of two image actions, chosen by the id given at construction:
 * set a puzzle image as the device wallpaper, or save it to shared storage and add it to the
 * gallery. The target is cast to PieceDropListener, whose context, activity, imageFolder and
 * settings supply the asset path, the save preference and the activity to close. Both actions read
 * the image from the app's assets at imageFolder, a slash and the activity intent's assetName
 * extra, then decode it to a bitmap. Both end by finishing the activity. Checked exceptions from
 * asset and file calls leave through rethrow.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import app.puzzle.FinishActivityRunnable2;
import app.puzzle.MediaScanCallbacks;
import app.puzzle.PieceDropListener;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class WallpaperSaveClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the action: 1 sets the wallpaper, 0 saves the image, and any other value takes the
     * default branch and does not return normally.
     */
    public final int id;
    /**
     * Held as Object but cast to PieceDropListener in both handled branches, so another type fails
     * with ClassCastException on click.
     */
    public final Object target;

    public WallpaperSaveClickHandler(int id, Object object) {
        this.id = id;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        try {
            switch (this.id) {
                default:
                    throw null;
                case 1: {
                    // Set the current image as wallpaper
                    PieceDropListener listener = (PieceDropListener) this.target;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(listener.context);
                    AssetManager assets = listener.context.getAssets();
                    // For example, imageFolder "img" and extra "p1.jpg" open the asset
                    // "img/p1.jpg".
                    InputStream in = assets.open(listener.imageFolder + "/" + listener.activity.getIntent().getStringExtra("assetName"));
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(listener.context, R.string.wallpaper, 0).show();
                        // Posts a FinishActivityRunnable2 built from the listener to run after
                        // 1100 ms, on a Handler bound to the calling thread's looper.
                        new Handler().postDelayed(new FinishActivityRunnable2(listener), 1100L);
                    }
                    catch (Exception exception) {
                        // A failure to set the wallpaper is only reported in a toast, and the
                        // activity is still finished below.
                        exception.printStackTrace();
                        Toast.makeText(listener.context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    ((PieceDropListener) this.target).activity.finish();
                    return;
                }
                // Case 0 leaves the switch and continues into the save code that follows it.
                case 0:
            }
            PieceDropListener listener = (PieceDropListener) this.target;
            // Writes nothing unless the "save" preference is true; if it is missing or false, the
            // activity is just finished.
            if (!listener.settings.getBoolean("save", false)) {
                listener.activity.finish();
                return;
            }
            // Save the current image to external storage and register it with the gallery
            AssetManager assets = listener.context.getAssets();
            InputStream in = assets.open(listener.imageFolder + "/" + listener.activity.getIntent().getStringExtra("assetName"));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            String folder = Environment.getExternalStorageDirectory().toString() + "/"
                    + listener.context.getResources().getString(R.string.app_name) + "/";
            new File(folder).mkdirs();
            // The file name is the current time in milliseconds, with no extension, so each save
            // gets a new name unless two run in the same millisecond.
            File file = new File(folder, String.valueOf(System.currentTimeMillis()));
            // The stream is closed even if compress or the media calls throw. Only
            // FileNotFoundException is caught here, and other exceptions reach the outer catch.
            try (OutputStream stream = new FileOutputStream(file)) {
                // Writes JPEG at quality 100, the highest value compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Toast.makeText(listener.context,
                        listener.context.getResources().getString(R.string.saved) + file.getAbsolutePath() + "\"", 2001).show();
                stream.flush();
                stream.close();
                // Adds a second, separate MediaStore entry from the same bitmap, titled with a
                // fresh timestamp and described with the app name.
                MediaStore.Images.Media.insertImage(listener.context.getContentResolver(), bitmap,
                        String.valueOf(System.currentTimeMillis()),
                        "Picture from " + listener.context.getResources().getString(R.string.app_name));
                String[] paths = {file.toString()};
                // Asks the media scanner to index the written file, with
                // MediaScanCallbacks.INSTANCE passed as the completion listener.
                MediaScannerConnection.scanFile(listener.context, paths, null, MediaScanCallbacks.INSTANCE);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                listener.context.sendBroadcast(intent);
            }
            catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                Toast.makeText(listener.context, fileNotFoundException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            ((PieceDropListener) this.target).activity.finish();
        }
        catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged, so onClick needs no throws
            // clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the asset and file calls without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
