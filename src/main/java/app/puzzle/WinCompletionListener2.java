/*
 * When the win sound finishes, releases its player and shows a win dialog that cannot be
 * cancelled. The dialog has three buttons: Close goes to DialogExitListener, while Save and Set
 * use WallpaperSaveClickHandler with modes 0 and 1.
 */
package app.puzzle;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertDialog;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import unnamed.WallpaperSaveClickHandler;

public final class WinCompletionListener2
implements MediaPlayer.OnCompletionListener {
    public final PieceDropListener activity;

    public WinCompletionListener2(PieceDropListener pieceDropListener) {
        this.activity = pieceDropListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released before the dialog is built, because it is not used after this
        // point.
        mediaPlayer.release();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        // With cancelling off, back and outside taps do nothing, so the dialog only closes through
        // one of the three buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.win_text);
        builder.setTitle(R.string.win_title);
        DialogExitListener dialogExitListener = new DialogExitListener(this.activity, builder);
        builder.setNeutralButton("Close", dialogExitListener);
        // Save and Set share one handler class, told apart by the first argument, 0 for Save and 1
        // for Set.
        WallpaperSaveClickHandler wallpaperSaveClickHandler = new WallpaperSaveClickHandler(0, this.activity);
        builder.setNegativeButton("Save", wallpaperSaveClickHandler);
        WallpaperSaveClickHandler wallpaperSaveClickHandler2 = new WallpaperSaveClickHandler(1, this.activity);
        builder.setPositiveButton("Set", wallpaperSaveClickHandler2);
        builder.create().show();
    }
}
