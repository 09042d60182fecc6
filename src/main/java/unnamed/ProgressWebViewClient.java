/*
 * Toggles the fragment's progress bar from the WebView's page callbacks: visible when a page
 * starts loading, gone when it finishes. It reads the bar straight from the fragment it was built
 * with.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the WebViewFragment's progress bar while a page loads.
 */
class ProgressWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    ProgressWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs after the default handling, so the bar appears once the base client has processed
        // the start.
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
