/*
 * Shows a web page in a WebView with JavaScript enabled and UTF-8 as the default text encoding. It
 * loads whatever the static url field holds when its view is created.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewFragment extends BaseLoadingFragment {

    /**
     * Static, so every instance shares it, and it must be set before onCreateView. A later change
     * does not reload a page already shown.
     */
    public static String url;

    ProgressBar progressBar;

    private WebView webView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        ViewInjector.inject(this, v);
        initViews(v);

        return v;
    }

    public void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        webView = (WebView) v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webView.setWebViewClient(new ProgressWebViewClient(this));
        webView.loadUrl(url);
    }
}
