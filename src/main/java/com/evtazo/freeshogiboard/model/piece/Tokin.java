/*
 * Models one side's Tokin shogi piece, which is promoted and cannot promote again. getReversePiece
 * demotes it to a new Fu with the same side, and it reports its drawable, id constant and names,
 * including the short alphanumeric name To.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Tokin extends Piece {

	public Tokin(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_to);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_to);
        } else {
            return 0;
        }
    }

    @Override
    public Boolean isPromoted() {
        return true;
    }

    @Override
    public Boolean canPromote() {
        return false;
    }

    @Override
    public Piece getReversePiece() {
        // A new Fu is created per call; Fu's reverse builds a new Tokin, so flipping twice gives a
        // fresh object with the same side.
        return new Fu(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_TO;
    }

    @Override
    public String getPieceName() {
        return "To";
    }

    @Override
    public String getPieceNameJp() {
        return "と";
    }

}
