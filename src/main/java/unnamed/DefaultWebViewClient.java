package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.quicka.activity.hss.DefaultWebViewActivity;

/**
 * Keeps the links of a banner or agreement page inside DefaultWebViewActivity's WebView.
 */
public class DefaultWebViewClient extends WebViewClient {
    final DefaultWebViewActivity activity;

    public DefaultWebViewClient(DefaultWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
