/*
 * Shows a web page in a WebView built in code. onCreate sets the title from the intent, lays a
 * centred progress bar over the web view, registers itself as the listener of
 * DalnolioWebViewClient and loads the URL. The client then drives the screen through the listener
 * methods, which show or hide the bar, toast an error or finish the activity.
 */
package com.dalnolio.patientkit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DalnolioWebViewClient;

/**
 * Shows a web page: the URL and title come in the intent ("INTENT_URL", "INTENT_TITLE"); a progress bar shows
 * while the page loads, and links open outside the app.
 */
public class WebActivity extends AppCompatActivity implements DalnolioWebViewClient.DalnolioWebViewClientListener {
    public static final String INTENT_URL = "INTENT_URL";
    public static final String INTENT_TITLE = "INTENT_TITLE";

    /**
     * Created in onCreate and protected so subclasses can change its settings; it is null before
     * onCreate.
     */
    protected WebView mWebView;
    private ProgressBar mProgressBar;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(INTENT_TITLE));
        FrameLayout layout = new FrameLayout(this);
        mWebView = new WebView(this);
        mProgressBar = new ProgressBar(this);
        layout.addView(mWebView);
        // Added after the web view, so it is drawn on top of it.
        layout.addView(mProgressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        mWebView.setWebViewClient(new DalnolioWebViewClient(this));
        String url = getIntent().getStringExtra(INTENT_URL);
        // Without a URL nothing is loaded, and the progress bar keeps the visible state it was
        // created with.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onWebPageError() {
        // An error ends the loading display and shows a generic message, but the page stays open.
        stopLoadingProgress();
        Toast.makeText(this, R.string.MPK_UNKNOWN_ERROR, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startLoadingProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadingProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void closePage() {
        finish();
    }
}
