/*
 * Stateless completion listener that releases a MediaPlayer once playback ends, freeing its
 * resources.
 */
package app.puzzle;

import android.media.MediaPlayer;

public final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    /**
     * One shared instance is enough because the listener keeps no state of its own.
     */
    public static final ReleasePlayerListener INSTANCE = new ReleasePlayerListener();

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
