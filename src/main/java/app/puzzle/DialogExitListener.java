/*
 * Dialog button handler that closes the game screen: on click it dismisses a dialog built from the
 * stored builder, then finishes the activity held by the stored PieceDropListener.
 */
package app.puzzle;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogExitListener
implements DialogInterface.OnClickListener {
    public final PieceDropListener activity;
    public final AlertDialog.Builder dialog;

    public DialogExitListener(PieceDropListener pieceDropListener, AlertDialog.Builder builder) {
        this.activity = pieceDropListener;
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.create().dismiss();
        this.activity.activity.finish();
    }
}
