/*
 * Builds its layout in code: a full-width close button above a WebView that takes the remaining
 * height. As a bfgActivity, it reports its lifecycle to bfgManager like any other screen. When it
 * is finishing, onDestroy tells the manager's internal side to drop the browser.
 */
package com.telvator.bfglib;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The SDK's web page screen (terms, privacy, support, showWebBrowser): the page of the extra
 * "startURL", with a button that closes it. Links stay inside; back goes back a page, then closes.
 * Closing posts BFG_NOTIFICATION_WEBBROWSER_CLOSED.
 */
public class bfgWebBrowser extends bfgActivity {
    public static final String START_URL = "startURL";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button closeButton = new Button(this);
        closeButton.setText(R.string.bfg_web_browser_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWebView = new WebView(this);
        // A plain WebViewClient makes clicked links load in this WebView instead of an outside
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the page all the space left under the button.
        layout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        String url = getIntent().getStringExtra(START_URL);
        // Without the extra, the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing excludes destroys caused by recreation, such as a rotation, so the browser
        // is removed only when the screen really closes.
        if (isFinishing() && bfgManager.isInitialized()) {
            ((bfgManagerInternal) bfgManager.sharedInstance()).removeWebBrowser();
        }
        super.onDestroy();
    }
}
