/*
 * Builds the banner, interstitial and video test screens one after another. It then compares, in
 * order, the request lines under SASStandIn and the adLoading lines under SASV2 with fixed lists.
 */
package com.cyvitra.sasv2.testActivity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.cyvitra.sasv2.SASV2Configurations;
import com.smartadserver.android.library.SASBannerView;
import com.torravio.smartadserverv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The three single-ad screens load their ad with their fixed ids and log the result. */
@RunWith(RobolectricTestRunner.class)
public class SASTestScreensTest {

    /**
     * Returns the messages logged under the tag that start with the prefix, in log order. The list
     * equality below depends on that order.
     */
    private static List<String> log(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .collect(Collectors.toList());
    }

    @Test
    public void eachScreenLoadsItsAdAndLogsTheResult() {
        SASV2Configurations.enableLogSAS();
        SASBannerActivity banner = Robolectric.buildActivity(SASBannerActivity.class).setup().get();
        Robolectric.buildActivity(SASInterstitialActivity.class).setup();
        Robolectric.buildActivity(SASVideoActivity.class).setup();

        ViewGroup content = banner.findViewById(R.id.content_app);
        // The banner screen adds its SASBannerView as the last child of content_app.
        assertEquals(SASBannerView.class, content.getChildAt(content.getChildCount() - 1).getClass());
        assertEquals(List.of("request (47728, 325743, 20444) completed",
                "request (35176, (news_activity), 12167) completed",
                "request (47728, 325743, 20446) completed"), log("SASStandIn", "request"));
        // Four adLoading lines come from three screens, and one has no number after the colon.
        // Equality needs exactly these lines in this order.
        assertEquals(List.of("adLoadingComplete time :0", "adLoadingComplete time :",
                "adLoadingComplete time :0", "adLoadingComplete time :0"), log("SASV2", "adLoading"));
    }
}
