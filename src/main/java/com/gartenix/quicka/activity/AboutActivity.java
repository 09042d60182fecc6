/*
 * Shows the about page: the base activity's content area is inflated, the title is set, and a web
 * view loads a contact page address passed through ServerSettings.url.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.common.ServerSettings;

public class AboutActivity extends BaseTitleBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.activity_about));
	}

	private void initViews(View rootView) {
		setTitle("关于我们");
		webView = (WebView) rootView.findViewById(R.id.web_view);
		webView.loadUrl(ServerSettings.url("http://cards.example/contact.html"));
	}

}
