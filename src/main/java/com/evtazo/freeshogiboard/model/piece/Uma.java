/*
 * Models one side's Uma shogi piece, which is promoted and cannot promote further. getReversePiece
 * demotes it to a new Kaku of the same side, and the drawable, id constant and names are fixed in
 * this class.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Uma extends Piece {

	public Uma(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_uma);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_uma);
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
        // False because the piece is already promoted; demotion through getReversePiece back to
        // Kaku is its only transition.
        return false;
    }

    @Override
    public Piece getReversePiece() {
        return new Kaku(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_UMA;
    }

    @Override
    public String getPieceName() {
        return "Uma";
    }

    @Override
    public String getPieceNameJp() {
        return "馬";
    }

}
