/*
 * Click handler for the win dialog's Close button: it dismisses a dialog created from the shared
 * builder, then finishes the activity held by the PieceTouchListener, leaving the puzzle screen.
 */
package app.puzzle;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DismissAndFinishListener
implements DialogInterface.OnClickListener
{
    public final PieceTouchListener activity;
    public final AlertDialog.Builder dialogBuilder;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialogBuilder.create().dismiss();
        this.activity.activity.finish();
    }

    public DismissAndFinishListener(PieceTouchListener activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }
}
