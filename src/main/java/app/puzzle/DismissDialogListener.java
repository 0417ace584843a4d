package app.puzzle;

import android.content.DialogInterface;

public final class DismissDialogListener
implements DialogInterface.OnClickListener {
    public final e.b.c.g_2.a dialog;

    public DismissDialogListener(e.b.c.g_2.a builder) {
        this.dialog = builder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.a().dismiss();
    }
}
