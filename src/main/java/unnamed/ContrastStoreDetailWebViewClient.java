/*
 * Keeps every link the bank's page follows inside the same WebView and toggles the activity's
 * progressBar, making it VISIBLE when a page starts loading and GONE when it finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

/**
 * Keeps a bank's buy page inside the detail screen's WebView and shows the progress bar while it
 * loads.
 */
public class ContrastStoreDetailWebViewClient extends WebViewClient {
    /**
     * The activity's progressBar field must be set before the first page starts loading.
     */
    final ContrastStoreDetailActivity activity;

    public ContrastStoreDetailWebViewClient(ContrastStoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true stops the WebView's own handling of the URL, since the loadUrl call above
        // loads it in this view.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
