/*
 * Stand-in for the Mobile Ads banner, an ad service that is not rebuilt here: a plain view that
 * takes its place in the layout and accepts load requests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
