/*
 * Models one side's Kyo shogi piece, which starts unpromoted and can promote. getReversePiece
 * builds a new Narikyo with the same side, and Narikyo reverses back to Kyo, so the two classes
 * form a promote/demote pair.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Kyo extends Piece {

    public Kyo(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        // Side decides the drawable; any value other than the two constants yields 0.
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_kyo);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_kyo);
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
        return new Narikyo(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_KYO;
    }

    @Override
    public String getPieceName() {
        return "Kyo";
    }

    @Override
    public String getPieceNameJp() {
        return "香";
    }

}
