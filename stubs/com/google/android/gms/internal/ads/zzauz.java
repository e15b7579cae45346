// Stand-in for an internal class of Google Mobile Ads (com.google.android.gms.internal.ads.zzauz),
// an ad service that is not rebuilt here. The app only names it as the listener it hands to
// PackageManager.requestChecksums.
package com.google.android.gms.internal.ads;

import android.content.pm.PackageManager;

public abstract class zzauz implements PackageManager.OnChecksumsReadyListener {
}
