// Stand-in for Play in-app review (not the real library): there is no app store here. Both
// the request and the launch complete successfully at once and show nothing, as the store
// does when it decides not to show the card. Listeners run on the main thread.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new StandInReviewManager();
    }

    private static final class StandInReviewManager implements ReviewManager {
        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            Log.i("ReviewManager", "stand-in: requestReviewFlow");
            Task<ReviewInfo> task = new Task<ReviewInfo>();
            task.setResult(new ReviewInfo());
            return task;
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            Log.i("ReviewManager", "stand-in: launchReviewFlow (nothing is shown)");
            Task<Void> task = new Task<Void>();
            task.setResult(null);
            return task;
        }
    }
}
