/*
 * A WebActivity whose intent also carries a fit-to-page flag. It reuses the parent's extra keys
 * and web view, and only changes two zoom settings after the parent has set up the page.
 */
package com.dalnolio.patientkit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows a PDF document given by its URL in a web view; "fit to page" zooms the page out to the screen's width.
 */
public class PDFActivity extends WebActivity {
    private static final String INTENT_FIT_TO_PAGE = "INTENT_FIT_TO_PAGE";

    public static Intent newIntent(Context context, String title, String pdfUrl, boolean fitToPage) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, pdfUrl);
        intent.putExtra(INTENT_FIT_TO_PAGE, fitToPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fitToPage = getIntent().getBooleanExtra(INTENT_FIT_TO_PAGE, false);
        // Both settings follow the flag. mWebView exists only after super.onCreate, so these lines
        // must stay below that call.
        mWebView.getSettings().setLoadWithOverviewMode(fitToPage);
        mWebView.getSettings().setUseWideViewPort(fitToPage);
    }
}
