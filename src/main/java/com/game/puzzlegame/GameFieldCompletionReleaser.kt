/*
 * Releases a MediaPlayer once its playback completes.
 */
package com.game.puzzlegame

import android.media.MediaPlayer

object GameFieldCompletionReleaser : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        // Throws if the callback passes a null player.
        mp!!.release()
    }
}
