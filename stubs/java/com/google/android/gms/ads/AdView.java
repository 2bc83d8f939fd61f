// Stand-in for the Google Mobile Ads SDK (not the real SDK): a banner view that a layout can
// hold. With no ad service, loadAd() only records the request and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest lastRequest;
    private int loadCount;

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
        lastRequest = request;
        loadCount++;
        Log.i("AdView", "stand-in: loadAd (no ad is shown)");
    }

    /** Stand-in only: the request given to the last loadAd call, or null. */
    public AdRequest getLastAdRequest() {
        return lastRequest;
    }

    /** Stand-in only: how many times loadAd was called. */
    public int getLoadCount() {
        return loadCount;
    }
}
