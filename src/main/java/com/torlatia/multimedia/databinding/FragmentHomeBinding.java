/*
 * Holds the six views of fragment_home, found by id in the given root when DataBinderMapperImpl
 * binds that layout. Each field is final and set once at construction. A field holds null if the
 * root has no view with its id.
 */
package com.torlatia.multimedia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.torlatia.multimedia.R;

/**
 * Views of fragment_home.
 */
public class FragmentHomeBinding extends BoundViews {

    public final ViewPager2 sliderStations;
    public final ImageView btnPlay;
    public final ImageView btnMute;
    public final ImageView btnShare;
    public final AdView adView;
    public final LottieAnimationView progressBar;

    public FragmentHomeBinding(View root) {
        super(root);
        sliderStations = root.findViewById(R.id.slider_stations);
        btnPlay = root.findViewById(R.id.btn_play);
        btnMute = root.findViewById(R.id.btn_mute);
        btnShare = root.findViewById(R.id.btn_share);
        adView = root.findViewById(R.id.ad_view);
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
