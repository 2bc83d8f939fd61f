// Stand-in for the Google Mobile Ads SDK (not the real SDK): an ad request that carries
// nothing; it exists so that AdView.loadAd(AdRequest) can be called.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
