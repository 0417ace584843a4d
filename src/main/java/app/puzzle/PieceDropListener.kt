/*
 * On a drop, moves the dragged piece out of its current parent and into the board layout at the
 * drop point. It gives the piece a new PieceTouchListener built from the arguments this class
 * holds, and that listener's keepOnBoard and snapHome then work on the new layout params. snapHome
 * also gets a WinCompletionListener2 that wraps this object. When a drag ends with no view taking
 * the drop, the piece is only shown again.
 */
package app.puzzle

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Places a piece dragged out of the strip on the board where it is dropped; from then on
 * a PieceTouchListener drags it. Dropped close to its spot, it snaps home at once.
 */
class PieceDropListener(
    private val layout: RelativeLayout,
    @JvmField val context: Context,
    private val pieces: ArrayList<PuzzlePiece>,
    @JvmField val activity: Activity,
    @JvmField val settings: SharedPreferences,
    private val levelIndex: Int,
    private val boardHeight: Int,
    private val boardWidth: Int,
    private val previewImage: ImageView,
    private val gameState: BoardState,
    private val puzzleName: String,
    private val difficulty: Int,
) : View.OnDragListener {

    @JvmField val imageFolder = "img"

    override fun onDrag(view: View, event: DragEvent): Boolean {
        // Every drag event delivered here must carry a PuzzlePiece as its local state, or the cast
        // throws.
        val piece = event.localState as PuzzlePiece
        when (event.action) {
            DragEvent.ACTION_DROP -> {
                val touchListener = PieceTouchListener(context, pieces, activity, settings, levelIndex,
                    boardHeight, boardWidth, previewImage, gameState, puzzleName, difficulty)
                (piece.parent as ViewGroup).removeView(piece)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // The drag shadow is held by its centre
                layoutParams.leftMargin = (event.x - piece.pieceWidth / 2).toInt()
                // A drop at (300, 200) for a 100 by 80 piece gives margins 250 and 160.
                layoutParams.topMargin = (event.y - piece.pieceHeight / 2).toInt()
                // keepOnBoard works on these margins before the view is added, and snapHome starts
                // from whatever values it leaves.
                touchListener.keepOnBoard(piece, layoutParams)
                piece.inScroll = false
                piece.visibility = View.VISIBLE
                piece.setOnTouchListener(touchListener)
                layout.addView(piece, layoutParams)
                touchListener.snapHome(piece, layoutParams.leftMargin.toFloat(), layoutParams.topMargin.toFloat(),
                    layoutParams, WinCompletionListener2(this))
            }
            // A false result means no listener accepted the drop, so the piece stays in its old
            // parent.
            DragEvent.ACTION_DRAG_ENDED -> if (!event.result) {
                piece.visibility = View.VISIBLE
            }
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the later drag events and the drop.
        return true
    }
}
