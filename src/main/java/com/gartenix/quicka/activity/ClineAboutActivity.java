/*
 * Shows an "about us" screen with the title bar's action view hidden, loading the page that
 * ServerSettings.url builds into the WebView found under R.id.big_image.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.common.ServerSettings;

public class ClineAboutActivity extends BaseTitleBarActivity{
     WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=this.inflateContent(R.layout.act_big);
        this.setTitle("关于我们");
        getTitleBar().actionView.setVisibility(View.GONE);
        webView=(WebView)view.findViewById(R.id.big_image);
        webView.loadUrl(ServerSettings.url("http://m.app.example/aboutus.html"));
    }
}
