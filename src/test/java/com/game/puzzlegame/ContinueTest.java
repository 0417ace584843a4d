/*
 * Checks that a game left mid-play comes back as it was. leaveGame plays picture 1 (house02.png)
 * as a new 4 x 4 game, places one piece, drops another loose, records every piece's place with
 * describe and destroys the activity. Reopening with continue = true must give the same
 * description and still be winnable. Further tests cover a restore without saved piece sizes, a
 * banner that would cover a loose piece, and a layout change that moves the picture and makes the
 * game switch to its rebuilt newPieces list.
 */
package com.game.puzzlegame;

import static com.game.puzzlegame.GameFieldTest.*;
import static com.game.puzzlegame.Host.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.puzzle.PuzzlePiece;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    /** Each piece: where it is (strip order, or its corner on the board) and whether it still moves. */
    private static List<String> describe(GameField field) {
        // Lists strip pieces in their current order first, then board pieces as strings such as "5
        // at 150,60 loose". Two games in the same state therefore compare equal as lists.
        List<String> pieces = new ArrayList<>();
        for (int i = 0; i < strip(field).getChildCount(); i++) {
            pieces.add("strip " + ((PuzzlePiece) strip(field).getChildAt(i)).pos);
        }
        for (PuzzlePiece piece : field.useNewPieces ? field.newPieces : field.pieces) {
            // Pieces still in the strip are skipped here because the loop above has already listed
            // them.
            if (piece.getParent() == board(field)) {
                pieces.add(piece.pos + " at " + piece.getLeft() + "," + piece.getTop() + (piece.canMove ? " loose" : " placed"));
            }
        }
        return pieces;
    }

    /** Plays picture 1 at 4 x 4: places piece 0, drops piece 5 loose at (left, top), and leaves the game. */
    static List<String> leaveGame(int left, int top) {
        // Builds a new game of picture 1 at complexity 1 directly instead of through start, so the
        // controller is kept for pause, stop and destroy.
        ActivityController<GameField> controller = Robolectric.buildActivity(GameField.class, game(1, 1, false)).setup();
        idle(100);
        GameField field = controller.get();
        PuzzlePiece placed = piece(field, 0);
        // Dropping a piece exactly at its own xCoord, yCoord places it; piece 5 goes to the chosen
        // corner instead and stays loose.
        dropAt(field, placed, placed.xCoord, placed.yCoord);
        dropAt(field, piece(field, 5), left, top);
        List<String> state = describe(field);
        // Going through pause, stop and destroy is what stores the game, after which
        // "house02.png_isFinished" must read false.
        controller.pause().stop().destroy();
        assertFalse(field.settings.getBoolean("house02.png_isFinished", true));
        return state;
    }

    @Test
    public void leftGameComesBackAsItWasAndCanBeWon() {
        List<String> before = leaveGame(150, 60);
        // Reopens with complexity -1 and continue = true. The grid is still 4 x 4, so the saved
        // game's grid wins over the automatic choice.
        GameField back = start(GameField.class, game(1, -1, true));
        assertEquals(4, back.storage.left);
        assertEquals(4, back.storage.top);
        assertEquals(before, describe(back));

        // Placing the other 15 pieces and then dragging piece 5 home makes the last placement a
        // touch, which must open the win dialog and set "win1".
        placeAllBut(back, 5);
        PuzzlePiece last = piece(back, 5);
        dragTo(last, last.xCoord, last.yCoord);
        idle(200);
        assertTrue(dialog().isShowing());
        assertTrue(back.settings.getBoolean("win1", false));
    }

    @Test
    public void leftGameWithoutSavedPieceSizesKeepsTheSizesItIsCutTo() {
        leaveGame(150, 60);
        SharedPreferences.Editor editor = app().getSharedPreferences("settings", 0).edit();
        // The count of 16 is the 4 x 4 grid. Removing every "house02.png_<i> width/height" key
        // leaves each restored piece sized by its bitmap.
        for (int i = 0; i < 16; i++) {
            editor.remove("house02.png_" + i + " width").remove("house02.png_" + i + " height");
        }
        editor.apply();
        GameField back = start(GameField.class, game(1, -1, true));
        for (PuzzlePiece piece : back.pieces) {
            assertEquals(((BitmapDrawable) piece.getDrawable()).getBitmap().getWidth(), piece.pieceWidth);
            assertEquals(((BitmapDrawable) piece.getDrawable()).getBitmap().getHeight(), piece.pieceHeight);
        }
    }

    @Test
    public void bannerLiftsLoosePiecesItWouldCoverAndKeepsPlacedOnes() {
        // A top of 5000 gets clamped to the board's bottom edge, which is where the banner would
        // cover the loose piece.
        leaveGame(150, 5000);
        GameField back = start(GameField.class, game(1, -1, true));
        PuzzlePiece placed = piece(back, 0);
        assertEquals(placed.xCoord, placed.getLeft());
        assertEquals(placed.yCoord, placed.getTop());
        PuzzlePiece loose = piece(back, 5);
        View banner = back.findViewById(R.id.field_banner);
        assertTrue(banner.getHeight() > 0);
        // The toolbar's bottom is added to move the piece's bottom into the banner's frame.
        // Equality means the loose piece was lifted to sit just above the banner, while piece 0,
        // already placed, keeps its spot.
        assertEquals(banner.getTop(), loose.getBottom() + back.findViewById(R.id.toolbar).getBottom());
    }

    @Test
    public void bannerThatMovesThePictureRebuildsThePieces() {
        // Skips start()'s idle, so describe captures the pieces before any later layout pass.
        GameField field = Robolectric.buildActivity(GameField.class, game(1, 1, false)).setup().get();
        List<String> before = describe(field);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) field.imageView.getLayoutParams();
        // Moves the picture down by 20 pixels. Measuring and laying out the decor view again at
        // its current size forces a new layout pass that notices the shift.
        params.topMargin = 20;
        field.imageView.setLayoutParams(params);
        View window = field.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        idle(100);
        // The original pieces keep yCoord 0, while the rebuilt newPieces take the new offset of
        // 20. The description must still match the one taken before.
        assertTrue(field.useNewPieces);
        assertEquals(0, piece(field, 0).yCoord);
        assertEquals(20, field.newPieces.get(0).yCoord);
        assertEquals(before, describe(field));
        PuzzlePiece piece = field.newPieces.get(0);
        // A rebuilt piece dropped at its own new coordinates gets placed, which shows that
        // snapping now uses the moved spots.
        dropAt(field, piece, piece.xCoord, piece.yCoord);
        assertFalse(piece.canMove);
    }
}
