/*
 * Releases the finished MediaPlayer when its playback ends.
 */
package com.game.puzzlegame

import android.media.MediaPlayer

object GameFieldSoundReleaser : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        // After release the player cannot be reused.
        mp!!.release()
    }
}
