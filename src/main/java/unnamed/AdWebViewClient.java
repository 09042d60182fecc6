/*
 * Every link tapped in the page is loaded into the same WebView. shouldOverrideUrlLoading calls
 * loadUrl itself and returns true, so the system does not open the link elsewhere.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.quicka.activity.TransactCardActivity;

/**
 * Keeps the links of the advert page inside TransactCardActivity's WebView.
 */
public class AdWebViewClient extends WebViewClient {
    final TransactCardActivity activity;

    public AdWebViewClient(TransactCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
