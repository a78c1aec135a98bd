/*
 * Forwards the navigations, page starts and finishes, load errors and resource requests of a
 * WebView to one DefaultWebViewClientHost, so a screen implements that interface instead of
 * subclassing WebViewClient. DefaultWebViewClientHostAdapter supplies empty defaults, so a host
 * can override only the callbacks it needs.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * forwards url loading, page events and resource requests to the host
 */
public class DefaultAppWebViewClient extends WebViewClient {
    DefaultWebViewClientHost host;

    public DefaultAppWebViewClient(DefaultWebViewClientHost host) {
        this.host = host;
    }

    /**
     * Always returns true, so the WebView never follows a link by itself; the host decides what a
     * clicked URL does.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        host.handleUrlLoading(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.pageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.pageStarted(url);
    }

    /**
     * WebView calls this on a background thread, so host.loadRequest runs there too and may block
     * without freezing the UI. A null response lets the WebView fetch the URL normally.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        final String TAG = "WB_LOAD";
        Log.d(TAG, "loading item for url:" + url);
        WebResourceResponse response = host.loadRequest(url);
        Log.d(TAG, "loading item with url:" + url + " finished");
        return response;
    }

    /**
     * The host is told only that an error occurred; the code, description and failing URL are not
     * passed on.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.pageLoadingError();
    }

    public interface DefaultWebViewClientHost {
        void handleUrlLoading(String url);
        void pageFinished(WebView view, String url);
        void pageLoadingError();
        void pageStarted(String url);
        WebResourceResponse loadRequest(String url);
    }

    /**
     * No-op host: each callback does nothing, and loadRequest returns null, so no request is
     * intercepted.
     */
    public static class DefaultWebViewClientHostAdapter implements DefaultWebViewClientHost {
        @Override
        public void handleUrlLoading(String url) {

        }

        @Override
        public void pageFinished(WebView view, String url) {

        }

        @Override
        public void pageLoadingError() {

        }

        @Override
        public void pageStarted(String url) {

        }

        @Override
        public WebResourceResponse loadRequest(String url) {
            return null;
        }
    }
}
