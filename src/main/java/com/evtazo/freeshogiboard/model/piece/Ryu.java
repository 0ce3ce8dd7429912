/*
 * Models one side's Ryu shogi piece, which is promoted and cannot promote further. getReversePiece
 * demotes it to a new Hisha keeping the side, and the drawable is picked by comparing that side
 * with the two constants.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Ryu extends Piece {

    public Ryu(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_ryu);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_ryu);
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
        // The side passes unchanged into the new Hisha, whose own reverse builds a new Ryu,
        // completing the pair.
        return new Hisha(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_RYU;
    }

    @Override
    public String getPieceName() {
        return "Ryu";
    }

    @Override
    public String getPieceNameJp() {
        return "竜";
    }

}
