package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help pages in the fragment's WebView and shows its progress bar while one loads.
 */
class HelpWebViewClient extends WebViewClient {
    final HelpFragment fragment;

    HelpWebViewClient(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
