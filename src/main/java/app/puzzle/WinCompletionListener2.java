package app.puzzle;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertController;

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
        mediaPlayer.release();
        e.b.c.g_2.a builder = new e.b.c.g_2.a(this.activity.activity);
        builder.a.m = false;
        builder.b(R.string.win_text);
        builder.c(R.string.win_title);
        DialogExitListener dialogExitListener = new DialogExitListener(this.activity, builder);
        AlertController.b params = builder.a;
        params.k = "Close";
        params.l = dialogExitListener;
        WallpaperSaveClickHandler wallpaperSaveClickHandler = new WallpaperSaveClickHandler(0, this.activity);
        params.i = "Save";
        params.j = wallpaperSaveClickHandler;
        WallpaperSaveClickHandler wallpaperSaveClickHandler2 = new WallpaperSaveClickHandler(1, this.activity);
        params.g = "Set";
        params.h = wallpaperSaveClickHandler2;
        builder.a().show();
    }
}
