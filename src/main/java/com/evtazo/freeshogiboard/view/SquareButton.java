package com.evtazo.freeshogiboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.evtazo.freeshogiboard.model.piece.Piece;

/**
 * One square of the board: it shows the image of the piece it holds and knows its position
 * (x: 1 to 9 from the right, y: 1 to 9 from the top).
 */
public class SquareButton extends ImageButton {
    private Piece piece;
    private Integer posX;
    private Integer posY;

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Piece getPiece() {
        return piece;
    }

    /**
     * A null piece leaves the square empty.
     */
    public void setPiece(Piece piece) {
        this.piece = piece;
        if (piece == null) {
            setImageDrawable(null);
        } else {
            setImageResource(piece.getResourceId());
        }
    }

    public void setPosition(Integer posX, Integer posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public Integer getPosX() {
        return posX;
    }

    public Integer getPosY() {
        return posY;
    }
}
