/*
 * Splits the image shown in an ImageView into a grid of jigsaw pieces. createPieces picks the
 * column and row counts, stores them and the tab margins in the shared BoardState, and crops the
 * visible part of the image at its on-screen scale. Each cell is cut with an extra margin for its
 * neighbours' tabs, masked to a tabbed outline, bordered, and returned as a PuzzlePiece in
 * row-major order. The view must already be laid out with a bitmap drawable, because its size and
 * image matrix set the crop.
 */
package app.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/**
 * Cuts the chosen bitmap into all the puzzle pieces (the interlocking
 * `cubicTo` tabs) and returns them.
 */
class PieceFactory(
    private val context: Context,
    private val puzzleView: ImageView,
    private val chosenShape: Int,
    private val readyParam: Int,
    private val gameState: BoardState,
) {

    /**
     * Returns top * left pieces. Here left is the column count and top is the row count, and both
     * are written to gameState before any bitmap work.
     */
    fun createPieces(): ArrayList<PuzzlePiece> {
        // Grid size: taken from readyParam, or from chosenShape when readyParam is -1.
        var left = 7
        var top = 8
        // readyParam values 1 to 6 map to fixed grids. Values 0 and any unlisted value fall
        // through to the 3x3 branch.
        when (readyParam) {
            -1 -> when (chosenShape) {
                0, 1 -> { left = 3; top = 3 }
                2, 3 -> { left = 4; top = 4 }
                4, 5 -> { left = 5; top = 5 }
                6, 7 -> { left = 6; top = 6 }
                // Only top changes here, so left keeps its default of 7 and the grid is 7x7.
                // Likewise, 10 and 11 give 8x8, and any other shape gives 9 columns by 8 rows.
                8, 9 -> { top = 7 }
                10, 11 -> { left = 8 }
                else -> { left = 9 }
            }
            1 -> { left = 4; top = 4 }
            2 -> { left = 5; top = 5 }
            3 -> { left = 6; top = 6 }
            4 -> { top = 7 }
            5 -> { left = 8 }
            6 -> { left = 8; top = 9 }
            else -> { left = 3; top = 3 }
        }
        gameState.left = left
        gameState.top = top
        val pieces = ArrayList<PuzzlePiece>(top * left)
        val uncropped = (puzzleView.getDrawable() as BitmapDrawable).bitmap
        // Displayed image inside puzzleView: left margin, top margin, width, height.
        val bounds = IntArray(4)
        if (puzzleView.drawable != null) {
            val matrixValues = FloatArray(9)
            puzzleView.imageMatrix.getValues(matrixValues)
            // Indices 0 and 4 of the 3x3 matrix are the x and y scales the view applies to its
            // drawable.
            val scaleX = matrixValues[0]
            val scaleY = matrixValues[4]
            val drawable = puzzleView.drawable
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val scaledWidth = Math.round(intrinsicWidth * scaleX)
            val scaledHeight = Math.round(intrinsicHeight * scaleY)
            bounds[2] = scaledWidth
            bounds[3] = scaledHeight
            val width = puzzleView.width
            // The margins centre the scaled image in the view. They go negative when the scaled
            // image is larger than the view.
            val marginTop = (puzzleView.height - scaledHeight) / 2
            bounds[0] = (width - scaledWidth) / 2
            bounds[1] = marginTop
        }
        val marginX = bounds[0]
        val marginY = bounds[1]
        val imageWidth = bounds[2]
        val imageHeight = bounds[3]
        // For example, a 1000px wide view showing the image at 1200px gives marginX -100, so the
        // crop keeps 1000px starting 100px in.
        val croppedWidth = imageWidth - (StrictMath.abs(marginX) * 2)
        val croppedHeight = imageHeight - (StrictMath.abs(marginY) * 2)
        // The source is first scaled to its displayed size so that crop coordinates match screen
        // pixels.
        val croppedBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(uncropped, imageWidth, imageHeight, true), StrictMath.abs(marginX), StrictMath.abs(marginY), croppedWidth, croppedHeight)
        // Integer division drops leftover pixels at the right and bottom edges.
        val pieceWidth = croppedWidth / left
        val pieceHeight = croppedHeight / top
        // A third of a cell is reserved above and to the left of inner cells for the neighbouring
        // piece's tab.
        val tabHeight = pieceHeight / 3
        gameState.offsetY = tabHeight
        val tabWidth = pieceWidth / 3
        gameState.offsetX = tabWidth
        var pieceY = 0
        var pos = 0
        var row = 0
        while (row < top) {
            var pieceX = 0
            for (column in 0 until left) {
                // The first column and first row have no neighbour on that side, so they get no
                // margin, which also keeps the crop origin from going negative.
                val offsetX = if (column > 0) tabWidth else 0
                val offsetY = if (row > 0) tabHeight else 0
                val fullWidth = pieceWidth + offsetX
                val fullHeight = pieceHeight + offsetY
                val baseBitmap = Bitmap.createBitmap(croppedBitmap,
                    pieceX - offsetX,
                    pieceY - offsetY,
                    fullWidth,
                    fullHeight)
                val puzzlePiece = PuzzlePiece(context)
                puzzlePiece.setImageBitmap(baseBitmap)
                // xCoord and yCoord place the bitmap's top-left corner, margin included, relative
                // to puzzleView's parent. xCoordSec and yCoordSec hold the cell origin inside the
                // cropped image.
                puzzlePiece.xCoord = puzzleView.getLeft() + pieceX - offsetX
                puzzlePiece.yCoord = puzzleView.getTop() + pieceY - offsetY
                puzzlePiece.pieceWidth = fullWidth
                puzzlePiece.pieceHeight = fullHeight
                puzzlePiece.offsetX = offsetX
                puzzlePiece.offsetY = offsetY
                puzzlePiece.xCoordSec = pieceX
                puzzlePiece.yCoordSec = pieceY
                val finalPieceBitmap = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888)
                // Tab depth comes from the cell height in both directions. A cubic with both
                // control points tabSize off the edge bulges three quarters of tabSize, so a 300px
                // cell gives 75 and about 56px, inside its 100px top margin.
                val tabSize = pieceHeight / 4
                val canvas = Canvas(finalPieceBitmap)
                val path = Path()
                val fOffsetX = offsetX.toFloat()
                val fOffsetY = offsetY.toFloat()
                // The outline runs clockwise from the cell's top-left corner, which sits at the
                // margin offset.
                path.moveTo(fOffsetX, fOffsetY)
                val puzzlePieceWidth = baseBitmap.width
                val puzzlePieceHeight = baseBitmap.height
                if (row == 0) {
                    path.lineTo(puzzlePieceWidth.toFloat(), fOffsetY)
                } else {
                    // An inner top edge bulges up into the margin between one third and two thirds
                    // of the cell width. This matches the notch that the piece above cuts into its
                    // bottom edge.
                    path.lineTo(((puzzlePieceWidth - offsetX).toFloat() / 3.0f) + fOffsetX, fOffsetY)
                    path.cubicTo(fOffsetX + ((puzzlePieceWidth - offsetX).toFloat() / 6.0f),
                        fOffsetY - tabSize,
                        fOffsetX + (((puzzlePieceWidth - offsetX) / 6) * 5).toFloat(),
                        fOffsetY - tabSize,
                        ((puzzlePieceWidth - offsetX) / 3 * 2).toFloat() + fOffsetX,
                        fOffsetY)
                    path.lineTo(puzzlePieceWidth.toFloat(), fOffsetY)
                }
                if (column == left - 1) {
                    path.lineTo(puzzlePieceWidth.toFloat(), puzzlePieceHeight.toFloat())
                } else {
                    // Every column except the last dents its right edge inwards, and the next
                    // column's left tab fills that notch.
                    path.lineTo(puzzlePieceWidth.toFloat(), ((puzzlePieceHeight - offsetY).toFloat() / 3.0f) + fOffsetY)
                    path.cubicTo(puzzlePieceWidth.toFloat() - tabSize,
                        fOffsetY + ((puzzlePieceHeight - offsetY).toFloat() / 6.0f),
                        puzzlePieceWidth.toFloat() - tabSize,
                        fOffsetY + (((puzzlePieceHeight - offsetY) / 6) * 5).toFloat(),
                        puzzlePieceWidth.toFloat(),
                        ((puzzlePieceHeight - offsetY) / 3 * 2).toFloat() + fOffsetY)
                    path.lineTo(puzzlePieceWidth.toFloat(), puzzlePieceHeight.toFloat())
                }
                if (row != top - 1) {
                    // Rows above the last get a bottom notch, traced right to left because the
                    // path is heading back.
                    path.lineTo(((puzzlePieceWidth - offsetX) / 3 * 2).toFloat() + fOffsetX, puzzlePieceHeight.toFloat())
                    path.cubicTo(fOffsetX + (((puzzlePieceWidth - offsetX) / 6) * 5).toFloat(),
                        puzzlePieceHeight.toFloat() - tabSize,
                        fOffsetX + ((puzzlePieceWidth - offsetX).toFloat() / 6.0f),
                        puzzlePieceHeight.toFloat() - tabSize,
                        fOffsetX + ((puzzlePieceWidth - offsetX).toFloat() / 3.0f),
                        puzzlePieceHeight.toFloat())
                }
                path.lineTo(fOffsetX, puzzlePieceHeight.toFloat())
                // Inner columns add the outward left tab, traced bottom to top, and close()
                // returns to the start.
                if (column != 0) {
                    path.lineTo(fOffsetX, ((puzzlePieceHeight - offsetY) / 3 * 2).toFloat() + fOffsetY)
                    path.cubicTo(fOffsetX - tabSize,
                        fOffsetY + (((puzzlePieceHeight - offsetY) / 6) * 5).toFloat(),
                        fOffsetX - tabSize,
                        fOffsetY + ((puzzlePieceHeight - offsetY).toFloat() / 6.0f),
                        fOffsetX,
                        fOffsetY + ((puzzlePieceHeight - offsetY).toFloat() / 3.0f))
                }
                path.close()
                val paint = Paint()
                paint.color = -16777216
                paint.style = Paint.Style.FILL
                // The fill marks the piece's shape. SRC_IN then draws the crop only where that
                // fill has coverage, leaving everything outside the outline transparent.
                canvas.drawPath(path, paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, paint)
                val paint2 = Paint()
                paint2.color = -2130706433
                paint2.style = Paint.Style.STROKE
                paint2.strokeWidth = 8.0f
                // A wide stroke followed by a narrower one over it draws the border.
                canvas.drawPath(path, paint2)
                val paint3 = Paint()
                paint3.color = Integer.MIN_VALUE
                paint3.style = Paint.Style.STROKE
                paint3.strokeWidth = 3.0f
                canvas.drawPath(path, paint3)
                puzzlePiece.setImageBitmap(finalPieceBitmap)
                // pos is the row-major index, row * left + column.
                puzzlePiece.pos = pos
                pieces.add(puzzlePiece)
                pieceX += pieceWidth
                pos++
            }
            // pieceY advances one cell per finished row, while pieceX restarts at 0.
            pieceY += pieceHeight
            row++
        }
        return pieces
    }
}
