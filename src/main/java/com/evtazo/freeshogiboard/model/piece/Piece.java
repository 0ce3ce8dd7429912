package com.evtazo.freeshogiboard.model.piece;

import android.os.Parcel;

/**
 * The only state is side. Each subclass fixes its kind, and promotion builds a new object through
 * getReversePiece instead of changing this one.
 */
public abstract class Piece implements Cloneable {
    protected int side;

    /**
     * Restores side from a Parcel. This constructor is private, so subclasses cannot reach it.
     */
    private Piece(Parcel in) {
        this.side = in.readInt();
    }

    /**
     * Package-private, so only classes in this package can subclass it; side is not checked here.
     */
    Piece(int side) {
        this.side = side;
    }

    /**
     * Piece: setSide() piece side
     *
     * @param side 0 for sente, 1 for gote
     */
    public void setSide(int side) {
        this.side = side;
    }

    /**
     * Piece: getSide() piece side
     *
     * @return piece side, 0 for sente, 1 for gote
     */
    public int getSide() {
        return (this.side);
    }

    /**
     * Piece: clone()
     * 
     * @return new cloned Piece
     */
    @Override
    public Piece clone( ) {
	// If cloning fails, the stack trace is printed and null is returned, so callers get null
	// rather than an exception.
	Piece newP = null;
	try {
	    newP = (Piece)super.clone();
	    // super.clone already copies side, so this call just sets it to the same value again.
	    newP.setSide(this.side);
	} catch (CloneNotSupportedException e) {
	    e.printStackTrace();
	}
	return newP;
    }
    
    /**
     * Piece: isPromoted()
     *
     * @return if the piece is promoted, then true
     */
    public abstract Boolean isPromoted();

    /**
     * Piece: canPromote()
     *
     * @return if the piece can promote, then true
     */
    public abstract Boolean canPromote();

    /**
     * Piece: getResourceId()
     * 
     * @return the resource id of current peice
     */
    public abstract int getResourceId();

    /**
     * Piece: getReversePiece()
     *
     * @return the promoted or demoted piece (it is the same piece)
     */
    public abstract Piece getReversePiece();

    /**
     * Piece: getPieceId()
     *
     * @return the id of piece
     */
    public abstract String getPieceId();

    /**
     * Piece: getPieceName()
     *
     * @return the Alphanumeric name of the piece
     */
    public abstract String getPieceName();

    /**
     * Piece: getPieceNameJp()
     *
     * @return the Japanese name of the piece
     */
    public abstract String getPieceNameJp();
    
    
}
