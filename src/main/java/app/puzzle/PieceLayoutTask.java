/*
 * Re-anchors puzzle pieces to the game field's image view once, the first time an ad reports it
 * has loaded. A shared Kotlin BooleanRef makes the work one-shot: the first onAdLoaded clears it
 * and posts a Runnable to the main-thread handler. The Runnable records the image view's current
 * position in gameField and compares it with the initial one. If the position is unchanged, the
 * existing pieces keep their views and get fresh touch or drop listeners, margins and coordinates.
 * Otherwise PieceFactory builds a new piece set for the image view at its new place, each new
 * piece takes over its old counterpart's state and view slot, and the drop listener and storage
 * offsets switch to the new list.
 */
package app.puzzle;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout.LayoutParams;

import com.game.puzzlegame.GameField;
import com.google.android.gms.ads.AdListener;

import kotlin.jvm.internal.Ref;

/**
 * Only onAdLoaded is overridden, so the other ad events fall through to the AdListener defaults.
 */
public final class PieceLayoutTask extends AdListener {
    /**
     * Pending flag shared by reference with whoever built this listener; true means the re-layout
     * has not run yet, and clearing it here is visible to that caller.
     */
    public final Ref.BooleanRef state;
    /**
     * Activity whose public fields (pieces, newPieces, positions, complexity, assetName) and views
     * this listener reads and rewrites directly.
     */
    public final GameField gameField;

     /**
      * Stores both references as given; no state is read until an ad loads.
      */
     public PieceLayoutTask(GameField gameField, Ref.BooleanRef state) {
        this.gameField = gameField;
        this.state = state;
    }

    @Override
    public void onAdLoaded(){
        // onAdLoaded can fire again on later ad loads, so the flag is cleared before posting, and
        // every call after the first does nothing.
        if (state.element) {
            state.element = false;
            // The Handler binds to the calling thread's looper, and the 1 ms delay runs the work
            // as a later message rather than inside the ad callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Check whether the image view is still where it was
                    gameField.currentLeft = GameField.getImageView(gameField).getLeft();
                    gameField.currentTop = GameField.getImageView(gameField).getTop();
                    // Exact equality on both axes; a shift of even one pixel in either direction
                    // takes the rebuild path in the else branch.
                    if ((gameField.initialLeft == gameField.currentLeft) && (gameField.initialTop == gameField.currentTop)) {

                        /*
                        Processing pieces
                         */

                        for (PuzzlePiece piece : gameField.pieces) {

                            // Pieces still in the scroll strip are not given touch listeners or
                            // margins here, but their coordinates are still updated below.
                            if (piece.getInScroll()) {
                                // setOnDragListener holds a single listener, so the layout keeps
                                // the PieceDropListener from the last scroll piece seen; it works
                                // over the current pieces list and the layout's size at this
                                // moment.
                                GameField.getLayout(gameField).setOnDragListener
                                        (
                                                new PieceDropListener
                                        (
                                                GameField.getLayout(gameField),
                                                gameField.getApplicationContext(),
                                                gameField.pieces,
                                                (GameField) gameField,
                                                ((GameField) gameField).settings,
                                                ((GameField) gameField).getIntent().getIntExtra("pos", 0),
                                                GameField.getLayout(gameField).getHeight(),
                                                GameField.getLayout(gameField).getWidth(),
                                                GameField.getImageView(gameField),
                                                GameField.getStorage(gameField),
                                                gameField.assetName,
                                                gameField.complexity
                                        )
                                        );
                            } else {
                                // Pieces on the field get a PieceTouchListener over the current
                                // pieces list, reading the "settings" preferences and the "pos"
                                // intent extra, which defaults to 0.
                                piece.setOnTouchListener(
                                        new PieceTouchListener
                                        (
                                                gameField.getApplicationContext(),
                                                gameField.pieces,
                                                (GameField) gameField,
                                                gameField.getSharedPreferences("settings", Context.MODE_PRIVATE),
                                                gameField.getIntent().getIntExtra("pos", 0),
                                                GameField.getLayout(gameField).getHeight(),
                                                GameField.getLayout(gameField).getWidth(),
                                                GameField.getImageView(gameField),
                                                GameField.getStorage(gameField),
                                                gameField.assetName,
                                                gameField.complexity
                                        )
                                );

                                // New WRAP_CONTENT params replace whatever params the piece had,
                                // so only the margins set below position it.
                                LayoutParams params = new LayoutParams
                                        (
                                                LayoutParams.WRAP_CONTENT,
                                                LayoutParams.WRAP_CONTENT
                                        );
                                int correctiony = 0;
                                int correctionx = 0;
                                // Pieces that can no longer move are shifted by the difference
                                // between the initial and current image view position, so they
                                // stay at the same spot relative to the image.
                                if (!piece.getCanMove()) {
                                    correctionx = gameField.initialLeft - gameField.currentLeft;
                                    correctiony = gameField.initialTop - gameField.currentTop;

                                } else if
                                (GameField.getStorage(gameField).gaps.get(gameField.pieces.indexOf(piece)) +
                                        GameField.getToolbar(gameField).getBottom() > GameField.getAdView(gameField).getTop()) {
                                    // A movable piece whose stored gap plus the toolbar bottom
                                    // reaches below the ad view's top is lifted by that overlap;
                                    // e.g. gap 900, toolbar bottom 150, ad top 1000 gives
                                    // correctiony 50. The gap is looked up by the piece's index in
                                    // pieces.
                                    correctionx = 0;
                                    correctiony = GameField.getStorage(gameField).gaps.get(gameField.pieces.indexOf(piece)) +
                                            GameField.getToolbar(gameField).getBottom() - GameField.getAdView(gameField).getTop();
                                }
                                // Margins start from the piece's current laid-out left and top
                                // minus the corrections; in the gap example a piece at top 1040
                                // gets top margin 990. Right and bottom margins stay 0.
                                params.setMargins
                                        (
                                                piece.getLeft() - correctionx,
                                                piece.getTop() - correctiony,
                                                0,
                                                0
                                        );
                                piece.setLayoutParams(params);
                            }
                            // Applies to every piece, including scroll ones: XCoord = XCoordSec +
                            // image left - offsetX; e.g. 120 + 40 - 15 = 145.
                            piece.setXCoord(piece.getXCoordSec() + GameField.getImageView(gameField).getLeft() - piece.getOffsetX());
                            piece.setYCoord(piece.getYCoordSec() + GameField.getImageView(gameField).getTop() - piece.getOffsetY());
                        }
                    } else {

                        // Rebuild the pieces for the moved image view

                        gameField.useNewPieces = true;
                        // useNewPieces is set before the new list is built and stays set; from
                        // here on every listener and the final front ordering use newPieces.
                        gameField.newPieces =
                                new PieceFactory
                                        (
                                                gameField.getApplicationContext(),
                                                GameField.getImageView(gameField),
                                                gameField.getIntent().getIntExtra("pos", 0),
                                                gameField.complexity,
                                                gameField.storage
                                        ).createPieces();

                        // Storage offsets are taken from the last new piece; get(size - 1) throws
                        // if the factory returns an empty list.
                        GameField.getStorage(gameField).offsetX = gameField.newPieces.get(gameField.newPieces.size() - 1).getOffsetX();
                        GameField.getStorage(gameField).offsetY = gameField.newPieces.get(gameField.newPieces.size() - 1).getOffsetY();

                        // Old and new lists are walked together, so pieces and pieceIds must hold
                        // at least as many entries as newPieces.
                        for (int i = 0; i < gameField.newPieces.size(); i++) {
                            // pieceIds.get(i) maps the loop index to a list index, and both lists
                            // are read at that same index so each new piece pairs with the old
                            // piece it replaces.
                            PuzzlePiece new_piece = gameField.newPieces.get(gameField.pieceIds.get(i));
                            PuzzlePiece piece = gameField.pieces.get(gameField.pieceIds.get(i));
                            // Copying canMove, inScroll and pos carries the player's progress over
                            // to the rebuilt piece, and the branches below choose by these copied
                            // values.
                            new_piece.setCanMove(piece.getCanMove());
                            new_piece.setInScroll(piece.getInScroll());
                            new_piece.setPos(piece.getPos());

                            if (!new_piece.getCanMove()) {
                                // A placed piece is swapped in the field layout: the new view is
                                // attached before the old one is detached.
                                GameField.getLayout(gameField).addView(new_piece);
                                GameField.getLayout(gameField).removeView(piece);
                                new_piece.setOnTouchListener(
                                        new PieceTouchListener
                                                (
                                                        gameField.getApplicationContext(),
                                                        gameField.newPieces,
                                                        (GameField) gameField,
                                                        gameField.getSharedPreferences("settings", Context.MODE_PRIVATE),
                                                        gameField.getIntent().getIntExtra("pos", 0),
                                                        GameField.getLayout(gameField).getHeight(),
                                                        GameField.getLayout(gameField).getWidth(),
                                                        GameField.getImageView(gameField),
                                                        GameField.getStorage(gameField),
                                                        gameField.assetName,
                                                        gameField.complexity
                                                )
                                );

                                LayoutParams params = new LayoutParams
                                        (
                                                LayoutParams.WRAP_CONTENT,
                                                LayoutParams.WRAP_CONTENT
                                        );

                                // The placed piece is positioned from the coordinates the factory
                                // computed for the moved image, not from the old view's layout
                                // position.
                                params.leftMargin = new_piece.getXCoord();
                                params.topMargin = new_piece.getYCoord();
                                new_piece.setLayoutParams(params);
                            } else if (new_piece.getInScroll()) {
                                // Scroll pieces are appended to the scroll strip in loop order,
                                // and the old view is removed from the same container.
                                GameField.getScrollLinear(gameField).addView(new_piece);
                                GameField.getScrollLinear(gameField).removeView(piece);

                                // Compute the Linear layout margins

                                int field_dx;
                                int field_dy;
                                // Integer division truncates toward zero: offsetX 60 gives -30 +
                                // 20 = -10, and offsetX 61 gives -61/2 = -30 plus 20, also -10.
                                field_dx = -new_piece.getOffsetX() / 2 + new_piece.getOffsetX() / 3;
                                field_dy = -new_piece.getOffsetY() / 2 + new_piece.getOffsetY() / 3;

                                // With a zero own offset the margin falls back to a third of the
                                // stored offset, e.g. storage offsetY 45 gives 15.
                                if (new_piece.getOffsetY() == 0)
                                    field_dy = GameField.getStorage(gameField).offsetY / 3;

                                if (new_piece.getOffsetX() == 0)
                                    field_dx = GameField.getStorage(gameField).offsetX / 3;

                                // Apply the Linear layout parameters to the piece

                                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The parent here is a LinearLayout, so LinearLayout params are
                                // used, and only the left and top margins are set.
                                params.setMargins(field_dx, field_dy, 0, 0);
                                new_piece.setLayoutParams(params);
                                // Set the tag to identify what piece we are moving
                                new_piece.setTag(String.valueOf(i));

                                // The tag is the loop index i as text, not pieceIds.get(i).
                                // ScrollPieceTouchListener is an inner class of GameField, so it
                                // is created through the gameField instance.
                                new_piece.setOnTouchListener(((GameField) gameField).new ScrollPieceTouchListener());

                            } else if ((new_piece.getCanMove()) && (!new_piece.getInScroll())) {
                                // Reached only for movable pieces outside the scroll strip; the
                                // new piece is added before the old one's position is read and the
                                // old view removed.
                                GameField.getLayout(gameField).addView(new_piece);
                                new_piece.setOnTouchListener(
                                        new PieceTouchListener
                                                (
                                                        gameField.getApplicationContext(),
                                                        gameField.newPieces,
                                                        (GameField) gameField,
                                                        gameField.getSharedPreferences("settings", Context.MODE_PRIVATE),
                                                        gameField.getIntent().getIntExtra("pos", 0),
                                                        GameField.getLayout(gameField).getHeight(),
                                                        GameField.getLayout(gameField).getWidth(),
                                                        GameField.getImageView(gameField),
                                                        GameField.getStorage(gameField),
                                                        gameField.assetName,
                                                        gameField.complexity
                                                )
                                );

                                LayoutParams params = new LayoutParams
                                        (
                                                LayoutParams.WRAP_CONTENT,
                                                LayoutParams.WRAP_CONTENT
                                        );
                                // A movable piece keeps the old view's laid-out left and top, so
                                // it stays where the player left it even though the image moved.
                                params.leftMargin = piece.getLeft();
                                params.topMargin = piece.getTop();
                                new_piece.setLayoutParams(params);
                                // The old view is removed only after its left and top have been
                                // copied into the new params.
                                GameField.getLayout(gameField).removeView(piece);
                            }
                        }
                        // One drop listener is installed after the loop, over newPieces and the
                        // layout's current height and width, replacing any earlier one.
                        GameField.getLayout(gameField).setOnDragListener
                                (
                                        new PieceDropListener
                                                (
                                                        GameField.getLayout(gameField),
                                                        gameField.getApplicationContext(),
                                                        gameField.newPieces,
                                                        (GameField) gameField,
                                                        ((GameField) gameField).settings,
                                                        ((GameField) gameField).getIntent().getIntExtra("pos", 0),
                                                        GameField.getLayout(gameField).getHeight(),
                                                        GameField.getLayout(gameField).getWidth(),
                                                        GameField.getImageView(gameField),
                                                        GameField.getStorage(gameField),
                                                        gameField.assetName,
                                                        gameField.complexity
                                                )
                                );

                        // Movable field pieces are raised last, so they draw above the placed
                        // pieces added to the same layout in the loop.
                        for (PuzzlePiece piece : gameField.newPieces) {
                            if ((piece.getCanMove()) && (!piece.getInScroll()))
                                piece.bringToFront();
                        }
                    }
                }
            }, 1);
        }
    }
}
