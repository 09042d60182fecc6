/*
 * Shows the user service agreement: the content area is inflated, the title bar's right button is
 * hidden, and a web view loads the agreement page through ServerSettings.url.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.common.ServerSettings;

public class AgreementActivity extends BaseTitleBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflateContent(R.layout.activity_agreement);
		setTitle("用户服务协议");
		this.getTitleBar().rightButton.setVisibility(View.GONE);
		webView = (WebView) rootView.findViewById(R.id.wv_agreement);
		webView.loadUrl(ServerSettings.url("http://cards.example/duty.html"));
	}
}
