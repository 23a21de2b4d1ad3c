/*
 * Connects a WebView to a listener: loading progress starts when the client is built, stops when a
 * page finishes, and load errors are reported. Both link-navigation overrides pass the target to
 * handleUri, which by default opens it in another app.
 */
package com.dalnolio.patientkit.common.util;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DalnolioWebViewClient extends WebViewClient {

    protected DalnolioWebViewClientListener listener;

    /**
     * The listener must be non-null, because the constructor calls it at once.
     */
    public DalnolioWebViewClient(DalnolioWebViewClientListener listener) {

        super();
        this.listener = listener;

        // Assume page starts loading right after being passed to the WebViewClient.
        this.listener.startLoadingProgress();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.listener.onWebPageError();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.listener.stopLoadingProgress();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        return this.handleUri(webView, uri);

    }

    /**
     * Newer WebViews call this request-based variant, so it routes to the same handleUri as the
     * string-based one.
     */
    @TargetApi(21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return this.handleUri(webView, uri);
    }

    protected boolean handleUri(WebView webView, Uri uri) {
        // Open the uri in an external app instead of this web view.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webView.getContext().startActivity(intent);
        // Returning true tells the WebView not to load the URL itself, since the intent has
        // already handled it.
        return true;
    }

    public interface DalnolioWebViewClientListener {
        void onWebPageError();
        void startLoadingProgress();
        void stopLoadingProgress();
        void closePage();
    }
}
