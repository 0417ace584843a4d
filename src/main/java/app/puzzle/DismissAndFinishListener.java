package app.puzzle;

import android.content.DialogInterface;

public final class DismissAndFinishListener
implements DialogInterface.OnClickListener
{
    public final PieceTouchListener activity;
    public final e.b.c.g_2.a dialogBuilder;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialogBuilder.a().dismiss();
        this.activity.activity.finish();
    }

    public DismissAndFinishListener(PieceTouchListener activity, e.b.c.g_2.a dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }
}
