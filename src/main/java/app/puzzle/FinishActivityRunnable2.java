/*
 * Runnable that, when run, calls finish() on the activity held by the given PieceDropListener.
 */
package app.puzzle;

public final class FinishActivityRunnable2
implements Runnable {
    public final PieceDropListener activity;

    public FinishActivityRunnable2(PieceDropListener pieceDropListener) {
        this.activity = pieceDropListener;
    }

    @Override
    public final void run() {
        this.activity.activity.finish();
    }
}
