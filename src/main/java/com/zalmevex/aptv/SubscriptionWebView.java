/*
 * Opens a page in a JavaScript-enabled WebView. The address is the string stored under the
 * SERVICE_ID_NAME extra, and the back button gets a SubscriptionCloseListener.
 */
package com.zalmevex.aptv;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.symetia.view.BaseActivity;

public class SubscriptionWebView extends BaseActivity {
    String url;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptionwebview);
        // The launching intent must carry extras, otherwise getExtras returns null and this line
        // throws.
        this.url = getIntent().getExtras().getString("SERVICE_ID_NAME");
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(this.url);
        this.webView.setWebViewClient(new WebViewClient());
        ((Button) findViewById(R.id.subback)).setOnClickListener(new SubscriptionCloseListener(this));
    }
}
