/*
 * Shows the privacy policy page in a WebView with JavaScript and zoom enabled, and keeps a
 * progress indicator on from creation until a page finishes loading. Links tapped in the page load
 * in the same view and turn the indicator back on.
 */
package com.pelvavex.photosuit;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smartmob.how.to.draw.mehndi.designs.R;

public class PrivacyPolicy extends LocalBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        showMaterialProgress(true);

        WebView my_web_view = findViewById(R.id.webView);
        // An initial scale of 1, with overview mode and a wide viewport, opens the page zoomed out
        // to fit the screen width.
        my_web_view.setInitialScale(1);
        my_web_view.getSettings().setJavaScriptEnabled(true);
        my_web_view.getSettings().setBuiltInZoomControls(true);
        my_web_view.getSettings().setLoadWithOverviewMode(true);
        my_web_view.getSettings().setUseWideViewPort(true);

        my_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showMaterialProgress(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showMaterialProgress(true);
                view.loadUrl(url);
                return true;
            }
        });
        my_web_view.loadUrl("https://apps.example/extras/privacy-policy.html");
    }
}
