/*
 * Displays an HTML string from the launching intent in a full-screen WebView, and uses a second
 * extra as the screen title. Callers build the intent with newIntentForContent, which fills the
 * two extras that onCreate reads back.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows an HTML document (given as content) under a title.
 */
public class ViewWebDocumentActivity extends AppCompatActivity
{
    public static final String KEY_TITLE   = "ViewWebDocumentActivity.Title";
    public static final String KEY_CONTENT = "ViewWebDocumentActivity.Content";

    /**
     * onCreate reads only these two keys, so an intent built by other code must use the same
     * constants.
     */
    public static Intent newIntentForContent(Context context, String title, String content)
    {
        Intent intent = new Intent(context, ViewWebDocumentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // Null base and history URLs load the string as standalone page content rather than as a
        // fetched address.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra(KEY_CONTENT), "text/html", "UTF-8", null);
    }
}
