/*
 * Opens the URL passed in the "scorecardurl" extra in a WebView with JavaScript enabled, using the
 * subscriptionwebview layout with its back button hidden, and sets a ScorecardWebViewClient on the
 * view.
 */
package com.zalmevex.aptv;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.symetia.view.BaseActivity;

public class ScorecardWebView extends BaseActivity {
	
	WebView webView;
	String scorecardUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscriptionwebview);

		// The extra is required; starting this activity without extras makes bundle null and the
		// next line throws.
		Bundle bundle = this.getIntent().getExtras();
		scorecardUrl = bundle.getString("scorecardurl");

		Button cancelButton = (Button)findViewById(R.id.subback);
		cancelButton.setVisibility(View.GONE);

		webView=(WebView)findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(scorecardUrl);
		
		// The client is set after loadUrl is called.
		webView.setWebViewClient(new ScorecardWebViewClient(this));
	}

}
