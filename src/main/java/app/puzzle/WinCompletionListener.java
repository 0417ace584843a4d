/*
 * Runs when the win sound finishes. It releases the player and shows a non-cancelable dialog with
 * the win title and text. The dialog has three buttons, Close, Save and Set, each bound to the
 * same PieceTouchListener.
 */
package app.puzzle;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertDialog;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import unnamed.WallpaperSaveActionHandler;

public final class WinCompletionListener
implements MediaPlayer.OnCompletionListener {
    public final PieceTouchListener activity;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released here, so it must not be used again after completion.
        mediaPlayer.release();
        PieceTouchListener pieceTouchListener = this.activity;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pieceTouchListener.activity);
        // Back presses do not close it, so the user leaves only through one of its buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.win_text);
        dialogBuilder.setTitle(R.string.win_title);
        DismissAndFinishListener dismissAndFinishListener = new DismissAndFinishListener(pieceTouchListener, dialogBuilder);
        dialogBuilder.setNeutralButton("Close", dismissAndFinishListener);
        // The integer picks the handler's action: 0 is wired to Save and 1 to Set.
        WallpaperSaveActionHandler saveHandler = new WallpaperSaveActionHandler(0, pieceTouchListener);
        dialogBuilder.setNegativeButton("Save", saveHandler);
        WallpaperSaveActionHandler setHandler = new WallpaperSaveActionHandler(1, pieceTouchListener);
        dialogBuilder.setPositiveButton("Set", setHandler);
        dialogBuilder.create().show();
    }

    public WinCompletionListener(PieceTouchListener pieceTouchListener) {
        this.activity = pieceTouchListener;
    }
}
