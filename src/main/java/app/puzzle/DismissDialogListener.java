/*
 * Dialog click listener that dismisses a dialog built from the AlertDialog.Builder it was given.
 */
package app.puzzle;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener
implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder dialog;

    public DismissDialogListener(AlertDialog.Builder builder) {
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // create() builds a new AlertDialog from the builder, so this dismisses that new dialog,
        // not dialogInterface.
        this.dialog.create().dismiss();
    }
}
