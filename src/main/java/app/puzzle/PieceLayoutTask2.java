/*
 * When an ad finishes loading, the board image may have shifted, so the pieces are laid out again.
 * Only the first callback does work, because the interactive flag is cleared at once. A Runnable
 * then reads the image's new left and top. If the board has not moved, the existing pieces get
 * fresh touch or drag listeners, and their margins and stored coordinates are recomputed. If it
 * has moved, PieceFactory builds a new piece set, state is copied across by id, the views are
 * swapped into the board or the scroll tray, and the board gets a drop listener bound to the new
 * list.
 */
package app.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.puzzlegame.GameField;
import com.google.android.gms.ads.AdListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Ad listener that keeps the puzzle pieces aligned with the board image after the ad view changes
 * the layout.
 */
public final class PieceLayoutTask2 extends AdListener {
    /**
     * Activity whose views, piece lists, positions and storage this listener reads and rewrites.
     */
    public final GameField gameField;

    /**
     * Runs on the ad-loaded callback; all layout work is deferred to the posted Runnable.
     */
    @Override
    public void onAdLoaded() {
        // Guard that makes the re-layout happen once: the flag is set false before posting, so
        // later ad loads fall through.
        if (gameField.interactive) {
            gameField.interactive = false;
            // A Handler built with no argument uses the current thread's looper, so the Runnable
            // runs as a later message on that thread, 1 ms on.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    GameField gameField = PieceLayoutTask2.this.gameField;
                    // Records the board image's current origin so it can be compared with
                    // initialLeft/initialTop below.
                    gameField.currentLeft = GameField.getImageView(gameField).getLeft();
                    GameField current = PieceLayoutTask2.this.gameField;
                    current.currentTop = GameField.getImageView(current).getTop();
                    GameField game = PieceLayoutTask2.this.gameField;
                    // The board has not moved: keep the pieces, only re-attach listeners and shift them
                    if (game.initialLeft == game.currentLeft
                        && game.initialTop == game.currentTop) {
                        // Re-wires each existing piece; a piece is either still in the scroll tray
                        // or already on the board.
                        for (PuzzlePiece piece : game.pieces) {
                            // For a tray piece, the drag listener is set on the board layout,
                            // since tray pieces are dropped onto the board by dragging.
                            if (piece.getInScroll()) {
                                RelativeLayout layout = GameField.getLayout(PieceLayoutTask2.this.gameField);
                                SharedPreferences settings = PieceLayoutTask2.this.gameField.settings;
                                // Settings must already be set; if not, this throws an exception
                                // naming the "settings" property and nothing is re-wired.
                                if (settings == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                                    throw null;
                                }
                                // The drop listener gets the shared piece list, the level index
                                // from the "pos" intent extra (0 if absent), the board's current
                                // size, the board image and the storage.
                                layout.setOnDragListener(
                                        new PieceDropListener(
                                                GameField.getLayout(PieceLayoutTask2.this.gameField),
                                                PieceLayoutTask2.this.gameField.getApplicationContext(),
                                                PieceLayoutTask2.this.gameField.pieces,
                                                PieceLayoutTask2.this.gameField,
                                                settings,
                                                PieceLayoutTask2.this.gameField.getIntent()
                                            .getIntExtra("pos", 0),
                                            GameField.getLayout(PieceLayoutTask2.this.gameField).getHeight(),
                                            GameField.getLayout(PieceLayoutTask2.this.gameField).getWidth(),
                                            GameField.getImageView(PieceLayoutTask2.this.gameField),
                                                GameField.getStorage(PieceLayoutTask2.this.gameField),
                                                PieceLayoutTask2.this.gameField.assetName,
                                                PieceLayoutTask2.this.gameField.complexity));
                            } else {
                                // A board piece is moved by touch, so it gets a touch listener
                                // built from the same inputs as the drop listener, with
                                // preferences read by name.
                                piece.setOnTouchListener(
                                        new PieceTouchListener(
                                                PieceLayoutTask2.this.gameField.getApplicationContext(),
                                                PieceLayoutTask2.this.gameField.pieces,
                                                PieceLayoutTask2.this.gameField,
                                                PieceLayoutTask2.this.gameField.getSharedPreferences("settings", 0),
                                                PieceLayoutTask2.this.gameField.getIntent().getIntExtra("pos", 0),
                                                GameField.getLayout(PieceLayoutTask2.this.gameField).getHeight(),
                                                GameField.getLayout(PieceLayoutTask2.this.gameField).getWidth(),
                                                GameField.getImageView(PieceLayoutTask2.this.gameField),
                                                GameField.getStorage(PieceLayoutTask2.this.gameField),
                                                PieceLayoutTask2.this.gameField.assetName,
                                                PieceLayoutTask2.this.gameField.complexity));
                                // -2 is WRAP_CONTENT for both width and height.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                                int lsX = 0;
                                int lsY = 0;
                                // A piece that cannot move is fixed on the board; its shift is the
                                // difference between the initial and current board origin.
                                if (!piece.getCanMove()) {
                                    GameField board = PieceLayoutTask2.this.gameField;
                                    lsX = board.initialLeft - board.currentLeft;
                                    lsY = board.initialTop - board.currentTop;
                                } else if (((Number) GameField.getStorage(PieceLayoutTask2.this.gameField).gaps
                                               .get(PieceLayoutTask2.this.gameField.pieces.indexOf(piece)))
                                               .intValue()
                                           + GameField.getToolbar(PieceLayoutTask2.this.gameField).getBottom()
                                           > GameField.getAdView(PieceLayoutTask2.this.gameField).getTop()) {
                                    // Keep loose pieces out of the area covered by the ad view
                                    lsY = ((Number) GameField.getStorage(PieceLayoutTask2.this.gameField).gaps
                                               .get(PieceLayoutTask2.this.gameField.pieces.indexOf(piece)))
                                               .intValue()
                                           + GameField.getToolbar(PieceLayoutTask2.this.gameField).getBottom()
                                           - GameField.getAdView(PieceLayoutTask2.this.gameField).getTop();
                                }
                                // Margins are the piece's current left/top minus the computed
                                // shift; the right and bottom margins stay 0.
                                params.setMargins(piece.getLeft() - lsX, piece.getTop() - lsY, 0, 0);
                                piece.setLayoutParams(params);
                            }
                            // The stored screen x is the image left plus the piece's offset within
                            // the image, minus its tab offset; for example 20 + 100 - 10 = 110.
                            piece
                                .setXCoord(
                                    (GameField.getImageView(PieceLayoutTask2.this.gameField).getLeft()
                                     + piece.getXCoordSec())
                                    - piece.getOffsetX());
                            piece.setYCoord(
                                (GameField.getImageView(PieceLayoutTask2.this.gameField).getTop()
                                 + piece.getYCoordSec())
                                - piece.getOffsetY());
                        }
                        // This branch keeps the old piece objects and skips the rebuild below.
                        return;
                    }
                    // The board has moved: build new pieces and carry over the state of the old ones
                    game.useNewPieces = true;
                    // Inputs for PieceFactory: context, board image, level index and complexity,
                    // read at rebuild time.
                    Context applicationContext = PieceLayoutTask2.this.gameField.getApplicationContext();
                    ImageView imageView = GameField.getImageView(PieceLayoutTask2.this.gameField);
                    int position = PieceLayoutTask2.this.gameField.getIntent().getIntExtra("pos", 0);
                    int complexity = PieceLayoutTask2.this.gameField.complexity;
                    BoardState boardState = PieceLayoutTask2.this.gameField.storage;
                    // Storage must be initialized; otherwise control falls to the exception at the
                    // end that names "storage".
                    if (boardState != null) {
                        // Creates a full new piece set sized to the board image's current
                        // geometry.
                        game.newPieces =
                            new PieceFactory(applicationContext, imageView, position, complexity, boardState).createPieces();
                        BoardState storage = GameField.getStorage(PieceLayoutTask2.this.gameField);
                        game.newPieces.get(game.newPieces.size() - 1).getPieceHeight();
                        game.newPieces.get(game.newPieces.size() - 1).getOffsetY();
                        Objects.requireNonNull(storage);
                        game.newPieces.get(game.newPieces.size() - 1).getPieceWidth();
                        game.newPieces.get(game.newPieces.size() - 1).getOffsetX();
                        Objects.requireNonNull(storage);
                        // The last new piece's offsets are saved to storage; they are the fallback
                        // tray margins used below when a piece's own offset is 0.
                        storage.offsetX = game.newPieces.get(game.newPieces.size() - 1).getOffsetX();
                        storage.offsetY = game.newPieces.get(game.newPieces.size() - 1).getOffsetY();
                        // Loops over every new piece; pieceIds must have at least this many
                        // entries, each a valid index into both newPieces and pieces, or the get
                        // calls throw.
                        int size = game.newPieces.size();
                        for (int index = 0; index < size; index++) {
                            // New and old pieces are paired by the same id, so each new piece
                            // inherits the state of its old counterpart.
                            PuzzlePiece newPieceEntry = game.newPieces.get(game.pieceIds.get(index).intValue());
                            PuzzlePiece newPiece = newPieceEntry;
                            PuzzlePiece oldPieceEntry = game.pieces.get(game.pieceIds.get(index).intValue());
                            PuzzlePiece oldPiece = oldPieceEntry;
                            // Copies the movable and in-tray flags and the position, which decide
                            // which branch below places the piece.
                            newPiece.setCanMove(oldPiece.getCanMove());
                            newPiece.setInScroll(oldPiece.getInScroll());
                            newPiece.setPos(oldPiece.getPos());
                            // Fixed piece: the new view joins the board before the old one is
                            // removed, and it sits at the new piece's own stored coordinates.
                            if (!newPiece.getCanMove()) {
                                GameField.getLayout(PieceLayoutTask2.this.gameField).addView(newPiece);
                                GameField.getLayout(PieceLayoutTask2.this.gameField).removeView(oldPiece);
                                // The listener gets game.newPieces, so later touches act on the
                                // new set rather than the old list.
                                newPiece.setOnTouchListener(new PieceTouchListener(
                                    PieceLayoutTask2.this.gameField.getApplicationContext(),
                                    game.newPieces,
                                    game,
                                    PieceLayoutTask2.this.gameField.getSharedPreferences("settings", 0),
                                    PieceLayoutTask2.this.gameField.getIntent().getIntExtra("pos", 0),
                                    GameField.getLayout(PieceLayoutTask2.this.gameField).getHeight(),
                                    GameField.getLayout(PieceLayoutTask2.this.gameField).getWidth(),
                                    GameField.getImageView(PieceLayoutTask2.this.gameField),
                                    GameField.getStorage(PieceLayoutTask2.this.gameField),
                                    PieceLayoutTask2.this.gameField.assetName,
                                    PieceLayoutTask2.this.gameField.complexity)
                                    );
                                RelativeLayout.LayoutParams fixedParams = new RelativeLayout.LayoutParams(-2, -2);
                                fixedParams.leftMargin = newPiece.getXCoord();
                                fixedParams.topMargin = newPiece.getYCoord();
                                newPiece.setLayoutParams(fixedParams);
                            } else if (newPiece.getInScroll()) {
                                GameField.getScrollLinear(PieceLayoutTask2.this.gameField).addView(newPiece);
                                GameField.getScrollLinear(PieceLayoutTask2.this.gameField).removeView(oldPiece);
                                // The margin is offset/2 pulled back plus offset/3, with integer
                                // division; for an offset of 30 that is -15 + 10 = -5.
                                int marginX = (-newPiece.getOffsetX() / 2) + (newPiece.getOffsetX() / 3);
                                int marginY = ((-newPiece.getOffsetY()) / 2) + (newPiece.getOffsetY() / 3);
                                // With a zero offset the formula gives 0, so a third of the stored
                                // offset is used instead; for example 30 / 3 = 10.
                                if (newPiece.getOffsetY() == 0) {
                                    marginY = storage.offsetY / 3;
                                }
                                if (newPiece.getOffsetX() == 0) {
                                    marginX = storage.offsetX / 3;
                                }
                                LinearLayout.LayoutParams newPos = new LinearLayout.LayoutParams(-2, -2);
                                newPos.setMargins(marginX, marginY, 0, 0);
                                newPiece.setLayoutParams(newPos);
                                // The tag holds the loop index as a string, which is not
                                // necessarily the piece id.
                                newPiece.setTag(String.valueOf(index));
                                // Tray pieces use the activity's inner scroll touch listener
                                // instead of PieceTouchListener.
                                newPiece.setOnTouchListener(PieceLayoutTask2.this.gameField.new ScrollPieceTouchListener());
                            } else if (newPiece.getCanMove() && !newPiece.getInScroll()) {
                                GameField.getLayout(PieceLayoutTask2.this.gameField).addView(newPiece);
                                newPiece.setOnTouchListener(new PieceTouchListener(
                                    PieceLayoutTask2.this.gameField.getApplicationContext(),
                                    game.newPieces,
                                    game,
                                    PieceLayoutTask2.this.gameField.getSharedPreferences("settings", 0),
                                    PieceLayoutTask2.this.gameField.getIntent().getIntExtra("pos", 0),
                                    GameField.getLayout(PieceLayoutTask2.this.gameField).getHeight(),
                                    GameField.getLayout(PieceLayoutTask2.this.gameField).getWidth(),
                                    GameField.getImageView(PieceLayoutTask2.this.gameField),
                                    GameField.getStorage(PieceLayoutTask2.this.gameField),
                                    PieceLayoutTask2.this.gameField.assetName,
                                    PieceLayoutTask2.this.gameField.complexity)
                                    );
                                RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(-2, -2);
                                boardParams.leftMargin = oldPiece.getLeft();
                                boardParams.topMargin = oldPiece.getTop();
                                newPiece.setLayoutParams(boardParams);
                                // The old view is removed only after its left/top have been read.
                                GameField.getLayout(PieceLayoutTask2.this.gameField).removeView(oldPiece);
                            }
                        }
                        // Loose pieces are raised above fixed ones so they stay on top and can
                        // still be touched.
                        for (PuzzlePiece piece : game.newPieces) {
                            if (piece.getCanMove() && !piece.getInScroll()) {
                                piece.bringToFront();
                            }
                        }
                        // The board's drop listener is replaced so tray drags are checked against
                        // the new piece list.
                        RelativeLayout dropLayout = GameField.getLayout(PieceLayoutTask2.this.gameField);
                        SharedPreferences settings = PieceLayoutTask2.this.gameField.settings;
                        // Same rule as above: uninitialized settings throw here, after the pieces
                        // have already been swapped.
                        if (settings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("settings");
                            throw null;
                        }
                        dropLayout.setOnDragListener(
                                new PieceDropListener(GameField.getLayout(PieceLayoutTask2.this.gameField),
                                        PieceLayoutTask2.this.gameField.getApplicationContext(),
                                        game.newPieces,
                                        game,
                                        settings,
                                        PieceLayoutTask2.this.gameField.getIntent().getIntExtra("pos", 0),
                                        GameField.getLayout(PieceLayoutTask2.this.gameField).getHeight(),
                                        GameField.getLayout(PieceLayoutTask2.this.gameField).getWidth(),
                                        GameField.getImageView(PieceLayoutTask2.this.gameField),
                                        GameField.getStorage(PieceLayoutTask2.this.gameField),
                                        PieceLayoutTask2.this.gameField.assetName,
                                        PieceLayoutTask2.this.gameField.complexity));
                        return;
                    }
                    // Reached only when storage is null; throws an exception naming "storage"
                    // before any piece is built.
                    Intrinsics.throwUninitializedPropertyAccessException("storage");
                    throw null;
                }
            }, 1L);
        }
    }

    /**
     * The activity is held for the listener's lifetime, and every callback reads it afresh.
     */
    public PieceLayoutTask2(GameField gameField) {
        this.gameField = gameField;
    }
}
