/*
 * Finishes the activity held by the given PieceTouchListener each time run() is called.
 */
package app.puzzle;

public final class FinishActivityRunnable
implements Runnable {
    public final PieceTouchListener activity;

    @Override
    public final void run() {
        this.activity.activity.finish();
    }

    public FinishActivityRunnable(PieceTouchListener pieceTouchListener) {
        this.activity = pieceTouchListener;
    }
}
