/*
 * Checks GameField, the puzzle board: cutting the picture into a grid, the strip and its drag and
 * drop onto the board, finger drags, clamping to the board, snapping home, help, winning, unlock
 * rules, and the save and wallpaper actions of the win dialogs. The static helpers are shared with
 * ContinueTest and GameMenuTest. game builds the intent, play starts a new game, strip/board/piece
 * find views, and dropAt and dragTo turn a wanted top-left corner into the centre point that
 * Host.drop needs or the offset that Host.drag needs. A piece counts as placed once canMove turns
 * false, after it lands within the snap radius of (xCoord, yCoord).
 */
package com.game.puzzlegame;

import static com.game.puzzlegame.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.puzzle.PieceTouchListener;
import app.puzzle.PuzzlePiece;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameFieldTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * The asset name comes from the position: pos 1 gives "house02.png". The bundle is empty, so
     * no "npa" value is sent.
     */
    static Intent game(int pos, int complexity, boolean continued) {
        return new Intent(app(), GameField.class).putExtra("assetName", "house0" + (pos + 1) + ".png").putExtra("pos", pos)
                .putExtra("complexity", complexity).putExtra("continue", continued).putExtra("bundle", new Bundle());
    }

    static GameField play(int pos, int complexity) {
        return start(GameField.class, game(pos, complexity, false));
    }

    static ViewGroup strip(GameField field) {
        return field.findViewById(R.id.scrollLinearLayout);
    }

    static ViewGroup board(GameField field) {
        return field.findViewById(R.id.layout);
    }

    /**
     * Indexes field.pieces by list position. For a continued game that has switched to newPieces,
     * that list has to be read directly.
     */
    static PuzzlePiece piece(GameField field, int pos) {
        return field.pieces.get(pos);
    }

    /** Drops a strip piece so that its corner lands at (left, top) of the board. */
    static void dropAt(GameField field, PuzzlePiece piece, int left, int top) {
        // Host.drop takes the point the drag lands on, which is the piece's centre. For example, a
        // corner at (120, 90) with a 60 x 40 piece drops at (150, 110).
        drop(board(field), piece, left + piece.pieceWidth / 2f, top + piece.pieceHeight / 2f);
    }

    /** Drags a board piece with the finger so that its corner ends at (left, top). */
    static void dragTo(PuzzlePiece piece, int left, int top) {
        // Host.drag moves by an offset, so the wanted corner minus the current corner gives it. A
        // piece at (150, 100) sent to (100, 80) moves by (-50, -20).
        drag(piece, left - piece.getLeft(), top - piece.getTop());
    }

    /** Places every piece but the one at pos on its spot by dropping it there. */
    static void placeAllBut(GameField field, int pos) {
        for (PuzzlePiece piece : field.pieces) {
            // Only strip pieces get dropped. Passing -1 matches no piece, so every piece is
            // placed.
            if (piece.pos != pos && piece.inScroll) {
                dropAt(field, piece, piece.xCoord, piece.yCoord);
            }
        }
    }

    static void winByTouch(GameField field) {
        // Leaves piece 0 loose at (100, 100), places the rest from the strip, then drags piece 0
        // home, so the winning placement is made by touch rather than by a drop.
        PuzzlePiece last = piece(field, 0);
        dropAt(field, last, 100, 100);
        placeAllBut(field, 0);
        dragTo(last, last.xCoord, last.yCoord);
        idle(200);
    }

    static void winByDrop(GameField field) {
        // Every piece is placed from the strip, so the winning placement is a drop.
        placeAllBut(field, -1);
        idle(200);
    }

    static File savedPictures() {
        // The pictures' folder on external storage is named after the app_name string. Tests count
        // its files to see whether a picture was written.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
    }

    @Test
    public void newGameCutsThePictureIntoTheGridOfItsComplexityAndShufflesItIntoTheStrip() {
        // Complexity 0 gives 3 x 3, 6 gives 8 x 9 = 72 pieces, and -1 on picture 3 gives 4 x 4.
        int[][] games = {{0, 0, 3, 3}, {0, 6, 8, 9}, {3, -1, 4, 4}};  // pos, complexity, columns, rows
        for (int[] game : games) {
            GameField field = play(game[0], game[1]);
            assertEquals(game[2], field.storage.left);
            assertEquals(game[3], field.storage.top);
            assertEquals(game[2] * game[3], strip(field).getChildCount());
            PuzzlePiece last = field.pieces.get(field.pieces.size() - 1);
            // Piece 1's xCoordSec is one column step, and the last piece lies columns - 1 steps
            // across, e.g. 7 steps for 8 columns.
            assertEquals((game[2] - 1) * field.pieces.get(1).xCoordSec, last.xCoordSec);
            for (PuzzlePiece piece : field.pieces) {
                assertTrue(piece.inScroll && piece.canMove);
                assertSame(strip(field), piece.getParent());
            }
        }
    }

    @Test
    public void holdingAStripPieceStartsItsDragAndATapDoesNot() {
        GameField field = play(0, 0);
        View piece = strip(field).getChildAt(0);
        // A quick down and up starts no drag. A down that is held for 100 ms starts one and hides
        // the strip piece while it is dragged.
        touch(piece, MotionEvent.ACTION_DOWN, 10, 10);
        touch(piece, MotionEvent.ACTION_UP, 10, 10);
        idle(100);
        assertNull(ShadowWindowManagerGlobal.getLastDragClipData());
        assertEquals(View.VISIBLE, piece.getVisibility());
        touch(piece, MotionEvent.ACTION_DOWN, 10, 10);
        idle(100);
        assertNotNull(ShadowWindowManagerGlobal.getLastDragClipData());
        assertEquals(View.INVISIBLE, piece.getVisibility());
    }

    @Test
    public void droppedPieceLandsWhereItIsDroppedOrSnapsHomeNearItsSpot() {
        GameField field = play(0, 0);
        PuzzlePiece loose = piece(field, 0);
        // A spot far from home leaves the piece loose on the board at exactly the dropped corner,
        // now driven by a PieceTouchListener.
        dropAt(field, loose, 120, 90);
        assertSame(board(field), loose.getParent());
        assertEquals(120, loose.getLeft());
        assertEquals(90, loose.getTop());
        assertTrue(!loose.inScroll && loose.canMove && loose.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(loose).getOnTouchListener() instanceof PieceTouchListener);

        PuzzlePiece near = piece(field, 8);
        // An offset of (20, -20) is within the 45-pixel radius of complexity 0, so the piece snaps
        // to its exact spot and stops moving.
        dropAt(field, near, near.xCoord + 20, near.yCoord - 20);
        assertFalse(near.canMove);
        assertEquals(near.xCoord, near.getLeft());
        assertEquals(near.yCoord, near.getTop());
    }

    @Test
    public void dragThatEndsWithoutADropShowsThePieceInTheStripAgain() {
        GameField field = play(0, 0);
        View piece = strip(field).getChildAt(0);
        touch(piece, MotionEvent.ACTION_DOWN, 10, 10);
        idle(100);
        // A drag that ends with result false and no drop shows the piece again and keeps it in the
        // strip.
        board(field).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        board(field).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(piece).setResult(false).build());
        assertEquals(View.VISIBLE, piece.getVisibility());
        assertSame(strip(field), piece.getParent());
    }

    @Test
    public void piecesStayWithinTheBoard() {
        GameField field = play(0, 0);
        PuzzlePiece piece = piece(field, 4);
        // Dropping far outside clamps the piece: its left stops at -offsetX / 2 and its top at the
        // board height minus pieceHeight.
        drop(board(field), piece, -500, 5000);
        assertEquals(-piece.offsetX / 2, piece.getLeft());
        assertEquals(board(field).getHeight() - piece.pieceHeight, piece.getTop());
        // Dragging the other way clamps the right edge to the board width and the top to -offsetY
        // / 2.
        dragTo(piece, 5000, -500);
        assertEquals(board(field).getWidth() - piece.getWidth(), piece.getLeft());
        assertEquals(-piece.offsetY / 2, piece.getTop());
    }

    @Test
    public void boardPieceSnapsHomeOnlyWithinTheRadiusAndThenStaysPut() {
        GameField field = play(0, 0);
        PuzzlePiece piece = piece(field, 0);
        // Piece 0's home is (0, 0), as the later asserts show. A drag to (100, 80) is far from it
        // and stays where it is released.
        dropAt(field, piece, 150, 100);
        dragTo(piece, 100, 80);
        assertEquals(100, piece.getLeft());
        assertEquals(80, piece.getTop());
        // A distance of 46 is just outside the 45-pixel radius of complexity 0 and stays loose,
        // while 45 snaps the piece to left 0.
        dragTo(piece, 46, 0);
        assertTrue(piece.canMove);
        dragTo(piece, 45, 0);
        assertFalse(piece.canMove);
        assertEquals(0, piece.getLeft());
        // Once placed, the piece ignores further drags and stays at (0, 0).
        dragTo(piece, 60, 60);
        assertEquals(0, piece.getLeft());
        assertEquals(0, piece.getTop());
    }

    @Test
    public void snapRadiusGrowsWithTheGridSize() {
        // Indexed by complexity + 1. One pixel beyond the radius stays loose, and exactly the
        // radius snaps.
        int[] radius = {30, 45, 50, 80, 115, 150, 180, 250};  // complexity -1 (auto) to 6
        for (int complexity = -1; complexity <= 6; complexity++) {
            GameField field = play(0, complexity);
            PuzzlePiece piece = piece(field, 0);
            dropAt(field, piece, radius[complexity + 1] + 1, 0);
            assertTrue(piece.canMove);
            dragTo(piece, radius[complexity + 1], 0);
            assertFalse(piece.canMove);
        }
    }

    @Test
    public void helpShowsThePictureAtHalfAlphaUntilTheNextSnap() {
        GameField field = play(0, 0);
        // The picture under the board starts at alpha 0. Help raises it to 0.5, and the next
        // placement hides it again.
        assertEquals(0f, field.imageView.getAlpha(), 0f);
        menu(field, R.id.help);
        assertEquals(0.5f, field.imageView.getAlpha(), 0f);
        PuzzlePiece piece = piece(field, 0);
        dropAt(field, piece, piece.xCoord, piece.yCoord);
        assertEquals(0f, field.imageView.getAlpha(), 0f);
    }

    @Test
    public void lastSnapRecordsTheWinAndUnlocksTheNextPicture() {
        GameField field = play(0, 0);
        // A win shows the dialog and sets "win0", "house01.pngfirst" and "1", the last of which
        // unlocks picture 1. It also marks storage ready. The neutral button finishes the game.
        winByTouch(field);
        assertTrue(dialog().isShowing());
        assertTrue(field.settings.getBoolean("win0", false));
        assertTrue(field.settings.getBoolean("house01.pngfirst", false));
        assertTrue(field.settings.getBoolean("1", false));
        assertTrue(field.storage.ready);
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(field.isFinishing());
    }

    @Test
    public void nextPictureUnlocksOnlyWhenEveryEarlierOneIsWon() {
        // With only "win0" stored, winning picture 2 records "win2" but leaves "3" unset. Once
        // "win1" is stored as well, a fresh win of picture 2 sets "3".
        GameField field = play(2, 0);
        field.settings.edit().putBoolean("win0", true).apply();
        winByDrop(field);
        assertTrue(field.settings.getBoolean("win2", false));
        assertFalse(field.settings.getBoolean("3", false));
        field.settings.edit().putBoolean("win1", true).apply();
        winByDrop(play(2, 0));
        assertTrue(field.settings.getBoolean("3", false));
    }

    @Test
    public void winDialogsSaveThePictureWhenAllowedAndSetTheWallpaper() {
        GameField field = play(0, 0);
        // With "save" true, the negative button writes one file. With "save" false it still
        // finishes but adds no file. The positive button sets the system wallpaper.
        field.settings.edit().putBoolean("save", true).apply();
        winByTouch(field);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(field.isFinishing());
        assertEquals(1, savedPictures().listFiles().length);

        field = play(0, 0);
        field.settings.edit().putBoolean("save", false).apply();
        winByDrop(field);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(field.isFinishing());
        assertEquals(1, savedPictures().listFiles().length);

        field = play(0, 0);
        winByTouch(field);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(field.isFinishing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void winDialogsSaveThatCannotWriteThePictureSaySoAndFinish() throws Exception {
        // A plain file created at the folder's path makes writing fail. The toast then names the
        // path and does not start with the "saved" text.
        savedPictures().getParentFile().mkdirs();
        assertTrue(savedPictures().createNewFile());  // a file stands where the pictures' folder goes
        GameField field = play(0, 0);
        field.settings.edit().putBoolean("save", true).apply();
        winByTouch(field);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(field.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(savedPictures().getPath()));
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith(field.getString(R.string.saved)));

        // The toast is reset so the second check sees only the new one. "save" stays true from
        // before, so the drop-win path tries to write too and fails the same way.
        ShadowToast.reset();
        field = play(0, 0);
        winByDrop(field);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(field.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(savedPictures().getPath()));
    }

    @Test
    public void dropThatPlacesTheLastPieceWinsWithItsOwnDialog() {
        GameField field = play(0, 0);
        winByDrop(field);
        assertTrue(field.settings.getBoolean("win0", false));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(field.isFinishing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));

        field = play(0, 0);
        winByDrop(field);
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(field.isFinishing());
    }
}
