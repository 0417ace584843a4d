package app.puzzle;

import android.widget.LinearLayout;

import com.game.puzzlegame.GameField;

import java.util.Collections;

public final class PuzzleSetupTask implements Runnable {
    public final GameField gameField;

    public PuzzleSetupTask(GameField gameField) {
        this.gameField = gameField;

    }

    @Override
    public final void run() {
        // Sets appropriate resources to our ImageView
        GameField.loadAssetIntoView(this.gameField, gameField.assetName, gameField.imageView);
        gameField.pieces = new PieceFactory
                (
                        gameField.getApplicationContext(),
                        GameField.getImageView(gameField),
                        gameField.getIntent().getIntExtra("pos", 0),
                        gameField.complexity,
                        gameField.storage
                ).createPieces();

        // Start every piece with a zero gap and a zero state

        for (int i = 0; i < gameField.pieces.size(); ++i) {
            GameField.getStorage(gameField).gaps.add(0);
            gameField.pieceStates.add(0);
        }

        // Need to generate full positions for lin. layout pieces
        // and then shuffle them

        for (int i = 0; i < gameField.pieces.size(); ++i)
            gameField.pieceIds.add(i);
        Collections.shuffle(gameField.pieceIds);

        // Need to add pieces to lin. layout

        for ( Integer i : gameField.pieceIds) {
            PuzzlePiece piece = gameField.pieces.get(i);
            GameField.getScrollLinear(gameField).addView(piece);

            // Compute the Linear layout margins

            int field_dx;
            int field_dy;
            field_dx = -piece.getOffsetX() / 2 + piece.getOffsetX() / 3;
            field_dy = -piece.getOffsetY() / 2 + piece.getOffsetY() / 3;

            if (piece.getOffsetY() == 0)
                field_dy = GameField.getStorage(gameField).offsetY / 3;

            if (piece.getOffsetX() == 0)
                field_dx = GameField.getStorage(gameField).offsetX / 3;

            // Apply the Linear layout parameters to the piece

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(field_dx, field_dy, 0, 0);
            piece.setLayoutParams(params);
            // Set the tag to identify what piece we are moving
            piece.setTag(String.valueOf(i));

            piece.setOnTouchListener(gameField.new ScrollPieceTouchListener());

        }

        // Need to add OnDragListener on the main field

        GameField.getLayout(gameField).setOnDragListener
        (
                new PieceDropListener
                (
                        GameField.getLayout(gameField),
                        gameField.getApplicationContext(),
                        gameField.pieces,
                        (GameField) gameField,
                        gameField.settings,
                        ((GameField) gameField).getIntent().getIntExtra("pos", 0),
                        GameField.getLayout(gameField).getHeight(),
                        GameField.getLayout(gameField).getWidth(),
                        GameField.getImageView(gameField),
                        GameField.getStorage(gameField),
                        gameField.assetName,
                        gameField.complexity
                )
        );
    }
}
