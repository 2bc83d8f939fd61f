// Stand-in for the Google Mobile Ads SDK (not the real SDK): a banner view that a layout can
// hold. With no ad service, loadAd() only logs the request and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "stand-in: loadAd (no ad is shown)");
    }
}
