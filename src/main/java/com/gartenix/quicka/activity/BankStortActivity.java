/*
 * Shows a points-mall web page: the "url" extra is expanded by ServerSettings.url and loaded in a
 * WebView with JavaScript, plugins and file access on. A LoadingHelper is created before loading,
 * and a BankStortWebViewClient is attached after the load call.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartenix.quicka.R;

import unnamed.BankStortWebViewClient;
import unnamed.LoadingHelper;

public class BankStortActivity extends BaseTitleBarActivity {

	WebView webView;
	String url;

	public LoadingHelper webBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_bank_stort);
		webBridge = new LoadingHelper(this);
		getTitleBar().subtitleView.setVisibility(View.GONE);
		setTitle("积分商城");
		url = getIntent().getStringExtra("url");
		webView = (WebView) view.findViewById(R.id.bankStortWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Together with the wide viewport, overview mode zooms the page out so its full width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(com.gartenix.quicka.common.ServerSettings.url(url));
		webView.setWebViewClient(new BankStortWebViewClient(this));
	}
}
