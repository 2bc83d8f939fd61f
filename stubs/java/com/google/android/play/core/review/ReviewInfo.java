// Stand-in for Play in-app review (not the real library): the token that requestReviewFlow
// hands out and launchReviewFlow takes back. It carries nothing.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
