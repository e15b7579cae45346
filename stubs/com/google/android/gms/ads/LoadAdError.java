// Stand-in for Google Mobile Ads' load failure (com.google.android.gms.ads.LoadAdError), an ad
// service that is not rebuilt here.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
