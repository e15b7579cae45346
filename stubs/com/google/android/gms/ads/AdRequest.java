// Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest), an ad service
// that is not rebuilt here. The app builds it without options, so it carries none.
package com.google.android.gms.ads;

public class AdRequest {
    // Error code the real service gives when it has no ad to serve.
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
