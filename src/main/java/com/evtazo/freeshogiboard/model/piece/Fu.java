/*
 * Models one side's Fu shogi piece, which starts unpromoted and can promote. getReversePiece turns
 * it into a Tokin of the same side, and the other methods supply its drawable, its id constant and
 * its names.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Fu extends Piece {

	public Fu(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_fu);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_fu);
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
        // Builds a new Tokin on every call, so new Fu(s).getReversePiece().getReversePiece() gives
        // a fresh Fu with side s rather than this object.
        return new Tokin(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_FU;
    }

    @Override
    public String getPieceName() {
        return "Fu";
    }

    @Override
    public String getPieceNameJp() {
        return "歩";
    }

}
