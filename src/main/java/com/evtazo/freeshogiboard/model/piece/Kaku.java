/*
 * Models one side's Kaku shogi piece, which starts unpromoted and can promote. It pairs with Uma
 * through getReversePiece, keeping the side, and it reports a per-side drawable, an id constant
 * and alphanumeric and Japanese names.
 */
package com.evtazo.freeshogiboard.model.piece;

import com.evtazo.freeshogiboard.R;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Kaku extends Piece {

    public Kaku(int side) {
        super(side);
    }

    @Override
    public int getResourceId() {
        if (this.side == THIS_SIDE) {
            return (R.drawable.s_kaku);
        } else if (this.side == COUNTER_SIDE) {
            return (R.drawable.g_kaku);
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
        // Each call allocates a new Uma, and Uma's reverse returns a new Kaku, so repeated flips
        // never reuse an instance.
        return new Uma(this.side);
    }

    @Override
    public String getPieceId() {
        return PIECE_ID_KAKU;
    }

    @Override
    public String getPieceName() {
        return "Kaku";
    }

    @Override
    public String getPieceNameJp() {
        return "角";
    }

}
