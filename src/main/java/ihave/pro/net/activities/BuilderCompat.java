/*
 * Static one-line helpers that forward to newer Android platform calls: media-metrics track event
 * builders, content-info builders, window-inset rounded corners, expedited jobs and package
 * checksum requests. No method keeps state; each acts only on the builder, insets or manager
 * passed in. The class is abstract and holds only static methods. Several helpers fix an argument
 * instead of taking it, so those helpers cannot express the opposite setting.
 */
package ihave.pro.net.activities;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class BuilderCompat {
    public static void setBitrate(TrackChangeEvent.Builder builder, int i) {
        builder.setBitrate(i);
    }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String str) {
        builder.setSampleMimeType(str);
    }

    public static void setWidth(TrackChangeEvent.Builder builder, int i) {
        builder.setWidth(i);
    }

    public static void setCodecName(TrackChangeEvent.Builder builder, String str) {
        builder.setCodecName(str);
    }

    /**
     * The int is the content source handed straight to the platform constructor; the returned
     * builder still needs build() to yield a ContentInfo.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // The result is null when the display reports no such corner.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    /**
     * Always passes true, so no helper here can clear the expedited flag.
     */
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    /**
     * No checksum is returned here; results arrive later through the listener, and the certificate
     * list is passed through unchanged as the trusted installers.
     */
    public static void requestChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, PackageManager.OnChecksumsReadyListener listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // false means split APKs are left out. An unknown package throws NameNotFoundException.
        packageManager.requestChecksums(packageName, false, Checksum.TYPE_WHOLE_SHA256, trustedInstallers, listener);
    }

    public static void setTrackStateActive(TrackChangeEvent.Builder builder) {
        // This helper cannot mark a track as off.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
    }

    /**
     * The reason value is passed through as is, with no range check.
     */
    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int i) {
        builder.setTrackChangeReason(i);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String str) {
        builder.setContainerMimeType(str);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        // The result may be null, as with the top-left corner.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
