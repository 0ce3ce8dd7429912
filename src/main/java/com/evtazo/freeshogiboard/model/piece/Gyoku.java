/*
 * Models one side's Gyoku shogi piece, which is neither promoted nor promotable. Because it has no
 * counterpart, getReversePiece returns null, while the other methods still supply its per-side
 * drawable, id constant and names.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Gyoku extends Piece {

    public Gyoku(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_gyoku);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_gyoku);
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
        return false;
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_GYOKU;
    }

    @Override
    public String getPieceName() {
        return "Gyoku";
    }

    @Override
    public String getPieceNameJp() {
        return "玉";
    }

    @Override
    public Piece getReversePiece() {
        // Null matches canPromote() being false, so a caller that flips pieces without checking
        // gets a NullPointerException on the result.
        return null;
    }

}
