/*
 * Opens a page given by the intent's "url" extra in an in-app WebView, shows the "title" extra
 * above it, and closes when the back image is tapped.
 */
package com.lormetix.muyu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.muyu.R;

/**
 * Shows the "title" extra and loads the "url" extra inside the app.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ImageView backImg = findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // Lets pages run their scripts; without this, script-driven pages render only their static
        // markup.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links the page follows load in this WebView instead of being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
