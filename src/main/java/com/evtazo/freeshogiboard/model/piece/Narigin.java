/*
 * Models one side's Narigin shogi piece, which is already promoted and cannot promote again.
 * getReversePiece demotes it by building a new Gin of the same side, and its drawable, id constant
 * and two-character Japanese name come from this class.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Narigin extends Piece {

    public Narigin(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_narigin);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_narigin);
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
        // False because the piece is already promoted; the only change open to it is the demotion
        // getReversePiece performs.
        return false;
    }

    @Override
    public Piece getReversePiece() {
        return new Gin(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_NARIGIN;
    }

    @Override
    public String getPieceName() {
        return "Narigin";
    }

    @Override
    public String getPieceNameJp() {
        return "成銀";
    }

}
