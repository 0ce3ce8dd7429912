/*
 * Models one side's Hisha shogi piece, which starts unpromoted and can promote. It pairs with Ryu:
 * each one's getReversePiece builds the other with the same side, and the drawable is chosen from
 * that side.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Hisha extends Piece {

    public Hisha(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_hisha);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_hisha);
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
        // The side is copied into the new Ryu, so promoting never changes ownership; Ryu's
        // getReversePiece builds a new Hisha in return.
        return new Ryu(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_HISHA;
    }

    @Override
    public String getPieceName() {
        return "Hisha";
    }

    @Override
    public String getPieceNameJp() {
        return "飛";
    }

}
