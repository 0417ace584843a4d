/*
 * Provides one shared scan-completion listener, INSTANCE, whose callback ignores the scanned
 * file's path and URI.
 */
package app.puzzle;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCallbacks implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanCallbacks INSTANCE = new MediaScanCallbacks();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
