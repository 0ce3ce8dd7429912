/*
 * Models one side's Narikei shogi piece, which is promoted and cannot promote further.
 * getReversePiece demotes it to a new Keima with the same side, so Keima and Narikei reverse into
 * each other.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Narikei extends Piece {

    public Narikei(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_narikei);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_narikei);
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
        // A fresh Keima is built on each call, keeping the side, so Narikei(s) reversed twice
        // yields a new Narikei(s).
        return new Keima(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_NARIKEI;
    }

    @Override
    public String getPieceName() {
        return "Narikei";
    }

    @Override
    public String getPieceNameJp() {
        return "成桂";
    }

}
