package com.evtazo.freeshogiboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.Serializable;

/**
 * The text view showing the number of pieces in a stock slot.
 */
public class SerializableTextView extends TextView implements Serializable {

    public SerializableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
