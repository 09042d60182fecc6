/*
 * Shows a page in a full-screen WebView created in code, taking its URL and title from the "url"
 * and "title" intent extras. loadPage sets the title, enables JavaScript and UTF-8 default text
 * encoding, and installs DefaultWebViewClient. It then loads the URL after passing it through
 * ServerSettings.url.
 */
package com.gartenix.quicka.activity.hss;

import android.os.Bundle;
import android.webkit.WebView;

import com.gartenix.quicka.activity.BaseTitleBarActivity;

import unnamed.DefaultWebViewClient;

public class DefaultWebViewActivity extends BaseTitleBarActivity {

    private String pageUrl;
    private String pageTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        addContentView(webView);

        this.pageUrl = getIntent().getStringExtra("url");
        this.pageTitle = getIntent().getStringExtra("title");
        loadPage();
    }

    public void loadPage() {
        setTitle(pageTitle);
        setTitleBarMode(4099);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new DefaultWebViewClient(this));
        webView.loadUrl(com.gartenix.quicka.common.ServerSettings.url(pageUrl));
    }

}
