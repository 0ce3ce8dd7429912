/*
 * Models one side's Kin shogi piece, which is neither promoted nor able to promote.
 * getReversePiece returns null because it has no counterpart, while the drawable still follows the
 * side.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Kin extends Piece {

    public Kin(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_kin);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_kin);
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
        // Kept false so that callers checking canPromote() first never reach the null from
        // getReversePiece.
        return false;
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_KIN;
    }

    @Override
    public String getPieceName() {
        return "Kin";
    }

    @Override
    public String getPieceNameJp() {
        return "金";
    }

    @Override
    public Piece getReversePiece() {
        return null;
    }

}
