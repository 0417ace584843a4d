package com.game.puzzlegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The device's part in the tests: time, sounds that last 100 ms, taps, touches, drags and dialogs. */
final class Host {
    private Host() {
    }

    static void setUp() {
        // Every sound reports a 100 ms length, so actions that wait for the tap sound end within
        // the 200 ms idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // AsyncTasks run on the calling thread, so their work is done when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        // The 100 ms lets posted start-up and layout work run.
        idle(100);
        return started;
    }

    /** Taps a view; its action waits for the tap sound to end. */
    static void tap(View view) {
        view.performClick();
        // The 200 ms covers the 100 ms tap sound.
        idle(200);
    }

    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle(200);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle(200);
    }

    /**
     * Pops the next started intent, or null when none started, which tests use to prove nothing
     * was launched.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows or tiles that a RecyclerView shows. */
    static View row(View recyclerView, int position) {
        // The given view holds one container whose children are the rows, indexed by position.
        return ((ViewGroup) ((ViewGroup) recyclerView).getChildAt(0)).getChildAt(position);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // The 50 ms lets work posted by the touch run.
        idle(50);
    }

    /** Moves a piece on the board by (dx, dy) with the finger and lets it go. */
    static void drag(View piece, float dx, float dy) {
        // The start point is arbitrary; only the delta moves the piece.
        touch(piece, MotionEvent.ACTION_DOWN, 100, 100);
        touch(piece, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(piece, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** Holds a piece of the strip until its drag starts, and drops it on the board at (x, y). */
    static void drop(View board, View piece, float x, float y) {
        touch(piece, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding for 100 ms turns the press into a drag start.
        idle(100);
        board.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        board.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(piece).setX(x).setY(y).build());
        // A result of true tells the piece its drop took place, so it is not shown again in the
        // strip.
        board.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(piece).setResult(true).build());
        idle(50);
    }
}
