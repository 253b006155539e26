/*
 * Shows a WebView created in code as the whole screen and loads the address passed in the "url"
 * extra when the activity is created.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页显示，地址为 url
 */
public class Activitywebviewtest extends ForegroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
