/*
 * Routes every link the store page follows back into the same WebView, and ties the activity's
 * webBridge show and dismiss to the start and finish of each page load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.quicka.activity.BankStortActivity;

/**
 * Keeps the points store's pages in BankStortActivity's WebView and shows its loading indicator
 * while one loads.
 */
public class BankStortWebViewClient extends WebViewClient {
    final BankStortActivity activity;

    public BankStortWebViewClient(BankStortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true stops the WebView's own handling of the URL, since the loadUrl call above
        // already loads it here.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webBridge.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webBridge.dismiss();
    }
}
