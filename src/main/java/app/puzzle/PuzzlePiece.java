/*
 * An image view for one puzzle piece, holding plain fields for its state: whether it can move,
 * whether it is in the scroll tray, its tab offsets, its size, its position and two pairs of
 * coordinates. The layout code reads and copies these fields when it rebuilds or re-positions
 * pieces.
 */
package app.puzzle;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Final image view subclass; callers set all geometry through the setters.
 */
public final class PuzzlePiece extends AppCompatImageView {
    /**
     * When false, the layout code treats the piece as fixed on the board.
     */
    public boolean canMove;
    /**
     * When true, the piece lives in the scroll tray rather than the board layout.
     */
    public boolean inScroll;
    /**
     * Tab offsets, subtracted when computing the stored screen coordinates; 0 triggers the
     * stored-offset fallback for tray margins.
     */
    public int offsetX;
    public int offsetY;
    public int pieceHeight;
    public int pieceWidth;
    public int pos;
    /**
     * On-screen x, computed by the layout code as image left + xCoordSec - offsetX.
     */
    public int xCoord;
    /**
     * X position of the piece relative to the board image's left edge.
     */
    public int xCoordSec;
    public int yCoord;
    public int yCoordSec;


    /**
     * New pieces start movable and in the tray; the view is created with no XML attributes.
     */
    public PuzzlePiece(Context context) {
        super(context, null);
        this.inScroll = true;
        this.canMove = true;
    }

    public final boolean getCanMove() {
        return this.canMove;
    }

    public final boolean getInScroll() {
        return this.inScroll;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final int getPieceHeight() {
        return this.pieceHeight;
    }

    public final int getPieceWidth() {
        return this.pieceWidth;
    }

    public final int getPos() {
        return this.pos;
    }

    public final int getXCoord() {
        return this.xCoord;
    }

    public final int getXCoordSec() {
        return this.xCoordSec;
    }

    public final int getYCoord() {
        return this.yCoord;
    }

    public final int getYCoordSec() {
        return this.yCoordSec;
    }

    public final void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public final void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final void setPieceHeight(int pieceHeight) {
        this.pieceHeight = pieceHeight;
    }

    public final void setPieceWidth(int pieceWidth) {
        this.pieceWidth = pieceWidth;
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }

    public final void setXCoord(int xCoord) {
        this.xCoord = xCoord;
    }

    public final void setXCoordSec(int xCoordSec) {
        this.xCoordSec = xCoordSec;
    }

    public final void setYCoord(int yCoord) {
        this.yCoord = yCoord;
    }

    public final void setYCoordSec(int yCoordSec) {
        this.yCoordSec = yCoordSec;
    }
}
