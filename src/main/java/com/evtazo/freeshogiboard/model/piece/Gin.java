/*
 * Models one side's Gin shogi piece, which starts unpromoted and can promote. getReversePiece
 * yields a new Narigin carrying the same side, and the drawable lookup depends only on that side.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Gin extends Piece {

    public Gin(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        // A side equal to neither THIS_SIDE nor COUNTER_SIDE falls through to 0, so an unset or
        // out-of-range side gets no drawable.
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_gin);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_gin);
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
        return new Narigin(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_GIN;
    }

    @Override
    public String getPieceName() {
        return "Gin";
    }

    @Override
    public String getPieceNameJp() {
        return "銀";
    }

}
