package app.puzzle;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertController;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import unnamed.WallpaperSaveActionHandler;

public final class WinCompletionListener
implements MediaPlayer.OnCompletionListener {
    public final PieceTouchListener activity;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        PieceTouchListener pieceTouchListener = this.activity;
        e.b.c.g_2.a dialogBuilder = new e.b.c.g_2.a(pieceTouchListener.activity);
        dialogBuilder.a.m = false;
        dialogBuilder.b(R.string.win_text);
        dialogBuilder.c(R.string.win_title);
        DismissAndFinishListener dismissAndFinishListener = new DismissAndFinishListener(pieceTouchListener, dialogBuilder);
        AlertController.b params = dialogBuilder.a;
        params.k = "Close";
        params.l = dismissAndFinishListener;
        WallpaperSaveActionHandler saveHandler = new WallpaperSaveActionHandler(0, pieceTouchListener);
        params.i = "Save";
        params.j = saveHandler;
        WallpaperSaveActionHandler setHandler = new WallpaperSaveActionHandler(1, pieceTouchListener);
        params.g = "Set";
        params.h = setHandler;
        dialogBuilder.a().show();
    }

    public WinCompletionListener(PieceTouchListener pieceTouchListener) {
        this.activity = pieceTouchListener;
    }
}
