/*
 * Models one side's Narikyo shogi piece, which is promoted and cannot promote again.
 * getReversePiece demotes it to a new Kyo of the same side, and the drawable, id constant and
 * names come from this class.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Narikyo extends Piece {

    public Narikyo(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_narikyo);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_narikyo);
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
        // False because the piece is already promoted; getReversePiece, not another promotion, is
        // how it changes, and it returns Kyo.
        return false;
    }

    @Override
    public Piece getReversePiece() {
        return new Kyo(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_NARIKYO;
    }

    @Override
    public String getPieceName() {
        return "Narikyo";
    }

    @Override
    public String getPieceNameJp() {
        return "成香";
    }

}
