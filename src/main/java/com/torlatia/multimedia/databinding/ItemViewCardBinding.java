/*
 * Holds the station image, title, motto and two Lottie views of one item_view_card layout.
 * DataBinderMapperImpl builds it for that layout.
 */
package com.torlatia.multimedia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torlatia.multimedia.R;

/**
 * Views of item_view_card.
 */
public class ItemViewCardBinding extends BoundViews {

    public final ImageView imageStation;
    public final TextView stationTitle;
    public final TextView stationMotto;
    public final LottieAnimationView lottieEnd;
    public final LottieAnimationView lottieMid;

    /**
     * The root must be an inflated item_view_card, since every lookup runs against it and nothing
     * is checked.
     */
    public ItemViewCardBinding(View root) {
        super(root);
        imageStation = root.findViewById(R.id.image_station);
        stationTitle = root.findViewById(R.id.station_title);
        stationMotto = root.findViewById(R.id.station_motto);
        lottieEnd = root.findViewById(R.id.lottie_end);
        lottieMid = root.findViewById(R.id.lottie_mid);
    }
}
