/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView): no ads are
 * rebuilt here. It is an empty frame that the layouts hold, and loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
