package pl.zalnorel.callan.callandigitalbooks;

import android.webkit.WebView;

import java.util.List;

/**
 * Host that gives the search the page on screen and the book's resources in reading order.
 */
public interface BookSearchHost {
    /**
     * Null while no page is shown.
     */
    WebView getCurrentPageWebView();

    /**
     * Identifies the page on screen among the resources listed by
     * prepareSearchableResourcesOrdered.
     */
    String getCurrentPageResourceUrl();

    List<String> prepareSearchableResourcesOrdered();
}
