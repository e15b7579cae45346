package ihave.pro.net.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows SoeVPN's web dialog bar while a page loads. The WebView starts loading in onCreate, before
 * any dialog exists, so the bar may not be there yet.
 */
public final class SoeWebViewClient extends WebViewClient {
    public final SoeVPN activity;

    public SoeWebViewClient(SoeVPN activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.webProgressBar != null) {
            activity.webProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.webProgressBar != null) {
            activity.webProgressBar.setVisibility(View.GONE);
        }
    }
}
