package pl.zalnorel.callan.callandigitalbooks;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Host that serves book resources to WebViews and handles links followed inside the book.
 */
public interface BookUrlLoadingHost {
    void handleUrlLoading(String url);

    /**
     * Supplies the WebView's response for a requested book resource url.
     */
    WebResourceResponse loadRequest(String url);

    void pageLoaded(WebView view, String url);

    /**
     * Called before data is loaded into the view, so setup done here applies to that load.
     */
    void beforeWebViewDataLoad(WebView view);
}
