/*
 * Lets the player drag puzzle pieces, snap them onto their target spots and save progress once the
 * board is solved. A touch-down stores where the finger grips the piece, each move turns the
 * finger position into layout margins and keeps them on the board, and the release calls snapHome.
 * snapHome locks a piece that lands near its target. When no piece can move any more, it plays the
 * win sound, writes the level's win flags to the shared preferences and may unlock the next level.
 */
package app.puzzle

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R

/**
 * Handles dragging a puzzle piece, snaps it into place when it is released
 * close to its target spot, and records the win once every piece is placed.
 */
class PieceTouchListener(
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
) : View.OnTouchListener {

    /** Releases a tap-sound player once it finishes playing. */
    private enum class PlayerReleaser : MediaPlayer.OnCompletionListener {
        /**
         * Each constant frees the player it was attached to when playback ends, so a new player
         * can be made on every tap.
         */
        BLOCK_TAP, SIMPLE_TAP, SUCCESS_TAP;

        override fun onCompletion(mp: MediaPlayer) = mp.release()
    }

    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Stays 30 when difficulty is outside 0 to 6; it is in the same units as the layout margins.
     */
    private var snapRadius = 30
    @JvmField var imageType = ""

    /**
     * A higher difficulty gives a wider snap window. At difficulty 3 the piece snaps when it is
     * within 115 of its target on both axes.
     */
    init {
        when (difficulty) {
            0 -> snapRadius = 45
            1 -> snapRadius = 50
            2 -> snapRadius = 80
            3 -> snapRadius = 115
            4 -> snapRadius = 150
            5 -> snapRadius = 180
            6 -> snapRadius = 250
        }
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Resource reads whose results are not used.
        context.resources.getBoolean(R.bool.showAd)
        context.resources.getString(R.string.title_text)
        context.resources.getString(R.string.subtitle)
        context.resources.getString(R.string.apps)
        context.resources.getString(R.string.disableAd)
        context.resources.getString(R.string.more)
        context.resources.getString(R.string.disableAd)
        context.resources.getString(R.string.policy)
        context.resources.getString(R.string.publisherId)
        context.resources.getString(R.string.yandexID)
        context.resources.getString(R.string.aboutUsInterstitialAd)
        context.resources.getString(R.string.chooseInterstitialAd)
        context.resources.getString(R.string.chooseRewardedAd)
        imageType = "img"

        val piece = view as PuzzlePiece
        val rawX = motionEvent.rawX
        val rawY = motionEvent.rawY
        val viewX = view.x
        val viewY = view.y
        val layoutParams = view.getLayoutParams() as RelativeLayout.LayoutParams
        // Masking with 0xff drops the pointer-index bits, so 0, 1 and 2 are the standard
        // ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        when (motionEvent.action and 0xff) {
            0 -> {
                // A locked piece only plays the blocked sound and is not picked up or enlarged.
                if (!piece.canMove) {
                    val mp = MediaPlayer.create(context, R.raw.block_tap)
                    mp.isLooping = false
                    mp.setOnCompletionListener(PlayerReleaser.BLOCK_TAP)
                    mp.start()
                    return true
                }
                val mp2 = MediaPlayer.create(context, R.raw.simple_tap)
                mp2.isLooping = false
                mp2.setOnCompletionListener(PlayerReleaser.SIMPLE_TAP)
                mp2.start()
                // Stores the gap between the finger and the piece's margins so the piece does not
                // jump under the finger. With rawX 300 and leftMargin 250 the offset is 50, so a
                // later move to rawX 340 puts leftMargin at 290.
                touchOffsetX = rawX - layoutParams.leftMargin
                touchOffsetY = rawY - layoutParams.topMargin
                val animator = view.animate().scaleX(1.08f).scaleY(1.08f)
                animator.duration = 160L
                piece.bringToFront()
            }
            1 -> {
                val animator2 = view.animate().scaleY(1.0f).scaleX(1.0f)
                animator2.duration = 160L

                // The release branch does not check canMove itself, because snapHome refuses
                // pieces that are already locked.
                if (snapHome(piece, viewX, viewY, layoutParams, WinCompletionListener(this))) {
                    return true
                }
            }
            2 -> {
                if (!piece.canMove) {
                    return true
                }
                // Margins are rebuilt from the raw screen position minus the stored grip offset.
                val newMarginX = (rawX - touchOffsetX).toInt()
                layoutParams.leftMargin = newMarginX
                layoutParams.topMargin = (rawY - touchOffsetY).toInt()

                // The margins are clamped before they are applied, so the piece is never drawn
                // past the board edges.
                keepOnBoard(piece, layoutParams)
                view.setLayoutParams(layoutParams)
            }
        }
        return true
    }

    fun snapHome(piece: PuzzlePiece, viewX: Float, viewY: Float, layoutParams: RelativeLayout.LayoutParams,
                 onWin: MediaPlayer.OnCompletionListener): Boolean {
        // Close enough to its target spot while still loose — snap it home.
        if (viewX >= piece.xCoord - snapRadius && viewX <= piece.xCoord + snapRadius && viewY >= piece.yCoord - snapRadius && viewY <= piece.yCoord + snapRadius && piece.canMove) {
            val snapPlayer = MediaPlayer.create(context, R.raw.successful_tap)
            snapPlayer.isLooping = false
            snapPlayer.setOnCompletionListener(PlayerReleaser.SUCCESS_TAP)
            snapPlayer.start()
            layoutParams.leftMargin = piece.xCoord
            layoutParams.topMargin = piece.yCoord
            piece.layoutParams = layoutParams
            piece.canMove = false
            // The board counts as solved only when no piece in the list can still move.
            var allPlaced = true
            for (curPiece in pieces) {
                if (curPiece.canMove) {
                    allPlaced = false
                    break
                }
            }
            if (allPlaced) {
                gameState.ready = true
                val winPlayer = MediaPlayer.create(context, R.raw.win)
                winPlayer.isLooping = false
                winPlayer.setOnCompletionListener(onWin)
                winPlayer.start()
                val edit = settings.edit()
                // The win is stored under both "win" plus the level index and the bare index, so
                // either key reads as set.
                edit.putBoolean("win$levelIndex", true)
                edit.putBoolean(levelIndex.toString(), true)
                edit.putBoolean("${puzzleName}first", true)
                edit.putInt("$puzzleName" + "new" + "complexity", -1)
                edit.apply()
                gameState.ready = true
                // Counts how many earlier levels have been won. If every level below this one has
                // been won, the next level's key is set. For levelIndex 2, win0 and win1 must both
                // be true for "3" to be written; for levelIndex 0 the loop is empty and "1" is
                // always unlocked.
                var wonBefore = 0
                for (level in 0 until levelIndex) {
                    if (settings.getBoolean("win$level", false)) {
                        wonBefore++
                    }
                }
                if (wonBefore == levelIndex) {
                    edit.putBoolean("" + (levelIndex + 1), true)
                    edit.apply()
                }
            }
            // The preview is hidden only when it shows at exactly half transparency.
            if (previewImage.alpha == 0.5f) {
                previewImage.alpha = 0.0f
            }
            // Loose pieces that are not in the scroll area are raised again, so they stay above
            // the piece that was just locked.
            for (curPiece in pieces) {
                if (curPiece.canMove && !curPiece.inScroll) {
                    curPiece.bringToFront()
                }
            }
            return true
        }
        return false
    }

    /**
     * Right and bottom limits are applied first, then left and top, so on a board smaller than the
     * piece the left and top limits win. With boardWidth 1000, width 200 and offsetX 40,
     * leftMargin stays between -20 and 800.
     */
    fun keepOnBoard(piece: PuzzlePiece, layoutParams: RelativeLayout.LayoutParams) {
        // Keep the piece on screen: clamp every edge to the board bounds.
        if (layoutParams.leftMargin >= boardWidth - piece.width) {
            layoutParams.leftMargin = boardWidth - piece.width
        }
        if (layoutParams.topMargin >= boardHeight - piece.pieceHeight) {
            layoutParams.topMargin = boardHeight - piece.pieceHeight
        }
        // A piece may stick out past the left or top edge by half its offset.
        if (layoutParams.leftMargin <= 0 - (piece.offsetX / 2)) {
            layoutParams.leftMargin = 0 - (piece.offsetX / 2)
        }
        if (layoutParams.topMargin <= 0 - (piece.offsetY / 2)) {
            layoutParams.topMargin = 0 - (piece.offsetY / 2)
        }
    }
}
