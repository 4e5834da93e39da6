package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address comes in the "CurrentLinkKey" extra.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("CurrentLinkKey"));
	}
}
