package app.puzzle;

import android.content.DialogInterface;

public final class DialogExitListener
implements DialogInterface.OnClickListener {
    public final PieceDropListener activity;
    public final e.b.c.g_2.a dialog;

    public DialogExitListener(PieceDropListener pieceDropListener, e.b.c.g_2.a builder) {
        this.activity = pieceDropListener;
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.a().dismiss();
        this.activity.activity.finish();
    }
}
