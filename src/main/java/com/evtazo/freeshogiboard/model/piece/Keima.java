/*
 * Models one side's Keima shogi piece, which starts unpromoted and can promote. getReversePiece
 * yields a new Narikei of the same side, and the drawable, id constant and names are fixed per
 * class.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Keima extends Piece {

    public Keima(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        // The resource names here use kei rather than Keima, matching PIECE_ID_KEI; only the s_ or
        // g_ prefix varies with side.
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_kei);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_kei);
        } else {
            return 0;
        }
    }

    @Override
    public Boolean isPromoted() {
        return false;
    }

    @Override
    public Boolean canPromote() {
        return true;
    }

    @Override
    public Piece getReversePiece() {
        return new Narikei(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_KEI;
    }

    @Override
    public String getPieceName() {
        return "Keima";
    }

    @Override
    public String getPieceNameJp() {
        return "桂";
    }

}
