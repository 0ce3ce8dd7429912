package com.evtazo.freeshogiboard.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A stock slot: a square holding one kind of captured piece, how many of it, and the text view
 * that shows that number.
 */
public class CapturedPieceButton extends SquareButton {
    private int pieceCount;
    private SerializableTextView numText;

    public CapturedPieceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPieceCount() {
        return pieceCount;
    }

    public void setPieceCount(int pieceCount) {
        this.pieceCount = pieceCount;
    }

    public SerializableTextView getNumText() {
        return numText;
    }

    public void setNumText(SerializableTextView numText) {
        this.numText = numText;
    }
}
