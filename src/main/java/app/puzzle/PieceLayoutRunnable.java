/*
 * Restores a saved puzzle board. It loads the image and builds the pieces, then applies each
 * slot's saved state from the settings. Each piece goes either into the scroll strip or onto the
 * board layout, with the matching layout params and touch listener. After layout, each piece's
 * bottom edge is recorded in storage.gaps. Finally, movable board pieces are raised and a drop
 * listener is installed on the board.
 */
package app.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.puzzlegame.GameField;

import java.util.ArrayList;

public final class PieceLayoutRunnable implements Runnable {
    public final GameField gameField;
    /**
     * Start of every settings key read here, in the form prefix + "_" + slot + suffix; with prefix
     * "p" and slot 3 this gives "p_3inScroll" (no space) or "p_3 top".
     */
    public final String keyPrefix;

    public PieceLayoutRunnable(GameField gameField, String str) {
        this.gameField = gameField;
        this.keyPrefix = str;
    }

    @Override
    public final void run() {
        GameField.loadAssetIntoView(this.gameField, this.gameField.assetName, this.gameField.imageView);
        GameField gameField = this.gameField;
        Context applicationContext = gameField.getApplicationContext();
        // The image position comes from the "pos" intent extra, which defaults to 0 when absent.
        gameField.pieces = new PieceFactory(applicationContext, GameField.getImageView(this.gameField), this.gameField.getIntent().getIntExtra("pos", 0), this.gameField.complexity, this.gameField.storage).createPieces();
        int size = this.gameField.pieces.size();
        // One zero is appended per piece so that the posted runnables below can call set() at each
        // piece's index.
        for (int i = 0; i < size; i++) {
            GameField.getStorage(this.gameField).gaps.add(0);
        }
        // The number of slots is the grid's top times left. pieceIds maps each slot to the index
        // of the piece placed there.
        int count = GameField.getStorage(this.gameField).top * GameField.getStorage(this.gameField).left;
        for (int i2 = 0; i2 < count; i2++) {
            Object obj = this.gameField.pieces.get(((Number) this.gameField.pieceIds.get(i2)).intValue());
            final PuzzlePiece piece = (PuzzlePiece) obj;
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (GameField.getSettings(this.gameField).getBoolean(this.keyPrefix + "_" + String.valueOf(i2) + "inScroll", false)) {
                piece.setInScroll(true);
                piece.setTag(String.valueOf(i2));
                GameField.getScrollLinear(this.gameField).addView(piece);
                piece.setOnTouchListener(this.gameField.new ScrollPieceTouchListener());
                // Integer margin for a piece in the strip; for example offsetX 30 gives -15 + 10 =
                // -5.
                int offsetX = ((-piece.getOffsetX()) / 2) + (piece.getOffsetX() / 3);
                int offsetY = ((-piece.getOffsetY()) / 2) + (piece.getOffsetY() / 3);
                // A piece with zero offset uses a third of the storage offset instead; for example
                // a storage offsetY of 12 gives 4.
                if (piece.getOffsetY() == 0) {
                    offsetY = GameField.getStorage(this.gameField).offsetY / 3;
                }
                if (piece.getOffsetX() == 0) {
                    offsetX = GameField.getStorage(this.gameField).offsetX / 3;
                }
                // -2 is WRAP_CONTENT. LinearLayout params are used because the scroll strip is a
                // LinearLayout.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.setMargins(offsetX, offsetY, 0, 0);
                layoutParams = layoutParams2;
            } else {
                layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                piece.setInScroll(false);
                GameField.getLayout(this.gameField).addView(piece);
                // Saved board margins default to 0 when no value has been stored.
                layoutParams.topMargin = GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " top", 0);
                layoutParams.leftMargin = GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " left", 0);
                Context applicationContext2 = this.gameField.getApplicationContext();
                ArrayList<PuzzlePiece> arrayList = this.gameField.pieces;
                SharedPreferences sharedPreferences = this.gameField.getSharedPreferences("settings", 0);
                String prefix = this.keyPrefix;
                // A null prefix is passed as "" to the touch listener.
                if (prefix == null) {
                    prefix = "";
                }
                // The listener captures the board's height and width as they are when this runs.
                piece.setOnTouchListener(new PieceTouchListener(applicationContext2, arrayList, this.gameField, sharedPreferences, this.gameField.getIntent().getIntExtra("pos", 0), GameField.getLayout(this.gameField).getHeight(), GameField.getLayout(this.gameField).getWidth(), GameField.getImageView(this.gameField), GameField.getStorage(this.gameField), prefix, this.gameField.complexity));
            }
            piece.setLayoutParams(layoutParams);
            // Each saved value falls back to the piece's current value from the factory, so
            // missing keys leave that value unchanged.
            piece.setXCoord(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " xCoord", piece.getXCoord()));
            piece.setYCoord(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " yCoord", piece.getYCoord()));
            piece.setXCoordSec(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " xCoordSec", piece.getXCoordSec()));
            piece.setYCoordSec(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " yCoordSec", piece.getYCoordSec()));
            piece.setOffsetX(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " offsetX", piece.getOffsetX()));
            piece.setOffsetY(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " offsetY", piece.getOffsetY()));
            piece.setCanMove(GameField.getSettings(this.gameField).getBoolean(this.keyPrefix + "_" + String.valueOf(i2) + " canMove", piece.getCanMove()));
            piece.setPieceHeight(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " height", piece.getPieceHeight()));
            piece.setPieceWidth(GameField.getSettings(this.gameField).getInt(this.keyPrefix + "_" + String.valueOf(i2) + " width", piece.getPieceWidth()));
            // Posted so that getBottom() is read after the piece has been laid out. The value is
            // stored at the piece's index in pieces, not at its slot number.
            piece.post(new Runnable() {
                @Override
                public final void run() {
                    ArrayList<Integer> arrayList = GameField.getStorage(PieceLayoutRunnable.this.gameField).gaps;
                    int indexOf = PieceLayoutRunnable.this.gameField.pieces.indexOf(piece);
                    PuzzlePiece puzzlePiece = piece;
                    arrayList.set(indexOf, Integer.valueOf(puzzlePiece.getBottom()));
                }
            });
        }
        // Same slot count as above, but here pieces are indexed directly rather than through
        // pieceIds.
        int top = GameField.getStorage(this.gameField).top * GameField.getStorage(this.gameField).left;
        for (int i3 = 0; i3 < top; i3++) {
            // Movable pieces on the board are brought to the front so they are drawn above pieces
            // that can no longer move.
            if (this.gameField.pieces.get(i3).getCanMove() && !this.gameField.pieces.get(i3).getInScroll()) {
                this.gameField.pieces.get(i3).bringToFront();
            }
        }
        // Drops onto the board are handled with the board size as it is at this point.
        GameField.getLayout(this.gameField).setOnDragListener(new PieceDropListener(GameField.getLayout(this.gameField), this.gameField.getApplicationContext(), this.gameField.pieces, this.gameField, this.gameField.settings, this.gameField.getIntent().getIntExtra("pos", 0), GameField.getLayout(this.gameField).getHeight(), GameField.getLayout(this.gameField).getWidth(), GameField.getImageView(this.gameField), GameField.getStorage(this.gameField), this.gameField.assetName, this.gameField.complexity));
    }
}
