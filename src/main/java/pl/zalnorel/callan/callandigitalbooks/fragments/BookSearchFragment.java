/*
 * Adds search to the book reader. The typed term is highlighted on the visible page. Meanwhile a
 * hidden WebView loads, one at a time, each searchable resource the host lists and collects match
 * positions from it. For each resource, pageFinished or a three-second watchdog injects the search
 * script once. The page then reports positions through resultsFound, DbHelper stores them, and the
 * next resource is loaded. The previous and next buttons walk a cursor over the stored results,
 * wrapping at both ends. A jump to a result on another resource stays pending until that page is
 * loaded and current.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zalnorel.callan.callandigitalbooks.BookReaderControlsHost;
import pl.zalnorel.callan.callandigitalbooks.BookSearchHost;
import pl.zalnorel.callan.callandigitalbooks.BookUrlLoadingHost;
import pl.zalnorel.callan.callandigitalbooks.ProgressBarHost;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.utils.DefaultAppWebViewClient;

@SuppressWarnings("unused")
@EFragment(R.layout.fragment_book_search)
public class BookSearchFragment extends Fragment {

    @ViewById
    EditText searchText;

    @ViewById
    ImageButton searchBtn;

    @ViewById
    ImageButton searchNext;

    @ViewById
    ImageButton searchPrev;

    @ViewById
    TextView resultNb;

    @ViewById(R.id.webView)
    WebView searchWebView;

    @ViewById
    ProgressBar searchProgressBar;


    /**
     * Number of resources the search started with. It is the denominator of the progress
     * percentage.
     */
    private int searchedItemsNumber;
    /**
     * Index of the selected result in currentItemCursor. -1 means nothing is selected yet, and the
     * counter then shows 0.
     */
    int currentItemNb = -1;

    /**
     * Null whenever no search is active. pageLoaded and notifyPageSelected use this to choose
     * between highlighting and clearing.
     */
    private String searchTerm;

    /**
     * Cursor over the stored results. It is replaced on every results update and closed by
     * clearSearch and onDestroy.
     */
    private Cursor currentItemCursor;

    /**
     * Pending jump. jumpToNextResult sets this together with currentSearchResource, and
     * moveToSearchedItem clears both, so non-null values mean a jump is waiting for its page.
     */
    private Integer currentSearchPosition;
    private String currentSearchResource;
    private Host mListener;
    private SearchEventListener listener;
    /**
     * Resources not yet searched, consumed from the front. Null means no search is running or it
     * was closed; empty means every resource has been loaded.
     */
    private List<String> dataToLoad;

    private DbHelper dbHelper;
    /**
     * Resource currently loading in the hidden WebView. resultsFound stores the positions it
     * receives under this URL.
     */
    private String currentBackgroundSearchUrl;
    /**
     * Makes the script injection happen once per resource, whichever of pageFinished and the
     * watchdog comes first. loadNextSearchResource resets it for each new URL.
     */
    private boolean resourceLoaded = false;
    private Handler handler = new Handler();
    /**
     * Fires 3000 ms after a load starts, so the chain continues even when pageFinished never
     * arrives. It checks for null because the views are dropped when the fragment's view is
     * destroyed.
     */
    private Runnable searchLoadedWatchdog = new Runnable() {
        @Override
        public void run() {
            if (searchWebView != null) {
                handleSearchedPageLoaded(searchWebView);
            }
        }
    };

    /**
     * Reads a raw script resource and runs it in the page by appending a script element to the
     * head. An IOException is only logged, and no script is added.
     */
    public static void loadJavascriptFile(Context ctx, WebView webview, int scriptSrc) {
        InputStream sr = ctx.getResources().openRawResource(scriptSrc);

        try {
            int n = sr.available();
            byte[] buffer = new byte[n];
            sr.read(buffer);
            sr.close();

            // Base64 without line wrapping contains no quotes or line breaks, so it fits inside
            // the single-quoted JavaScript string; window.atob restores the script text in the
            // page.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webview.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(script)" +
                    "})()");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the hidden search WebView. URL loading and resource requests go to the host,
     * so the pages come from the same source the reader uses.
     */
    private DefaultAppWebViewClient.DefaultWebViewClientHost webViewHost = new DefaultAppWebViewClient.DefaultWebViewClientHostAdapter() {
        @Override
        public void handleUrlLoading(String url) {
            mListener.handleUrlLoading(url);
        }

        @Override
        public void pageFinished(WebView view, String url) {
            // about:blank is loaded when a search ends, and its finish must not trigger an
            // injection.
            if (url.equals("about:blank")) {
                return;
            }
            // The injection needs the activity to read the raw resource, so a finish after
            // detaching is ignored.
            if (getActivity() == null) {
                return;
            }
            handleSearchedPageLoaded(view);
        }

        @Override
        public WebResourceResponse loadRequest(String url) {
            return mListener.loadRequest(url);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(getActivity().getApplicationContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks still posted by a running search would use the helper and views dropped here.
        handler.removeCallbacksAndMessages(null);
        if (currentItemCursor != null) {
            currentItemCursor.close();
        }
        dbHelper.close();
        dbHelper = null;
        destroyWebView();
    }

    @AfterViews
    public void initViews() {
        searchProgressBar.setVisibility(View.INVISIBLE);
        searchNext.setVisibility(View.GONE);
        searchPrev.setVisibility(View.GONE);
    }

    /**
     * Consumes only the keyboard's search action. Any other action returns false and is left to
     * default handling.
     */
    @EditorAction({R.id.searchText})
    boolean onEditorAction(int actionId) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            startSearch();
            return true;
        }

        return false;
    }

    /**
     * Any edit drops the current results and highlights and brings the search button back.
     */
    @AfterTextChange(R.id.searchText)
    void afterSearchTextChange() {
        showSearchButtons(false);
        clearSearch();
    }

    /**
     * Called when a reader page finishes loading. It reinjects the script, re-marks or clears the
     * term, and runs a pending jump only if this WebView is the current page and holds the pending
     * resource.
     */
    public void pageLoaded(WebView webView, String containedCardUrl) {
        // inject the search script into the loaded page
        loadJavascriptFile(getActivity(), webView, R.raw.search_script);

        if (searchTerm != null) {
            markSearchTerms(webView);
        } else {
            clearSearchTerms(webView);
        }

        if (webView == mListener.getCurrentPageWebView() &&
                currentSearchResource != null &&
                currentSearchPosition != null &&
                currentSearchResource.equals(containedCardUrl)) {
            moveToSearchedItem();
        }
    }


    /**
     * show=true swaps the search button for the counter and arrows; false does the reverse.
     */
    private void showSearchButtons(boolean show) {
        resultNb.setVisibility(show ? View.VISIBLE : View.GONE);
        searchPrev.setVisibility(show ? View.VISIBLE : View.GONE);
        searchNext.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            searchBtn.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
        }
    }

    private void destroyWebView() {
        if (this.searchWebView != null) {
            this.searchWebView.stopLoading();
            this.searchWebView = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Host) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Click(R.id.searchBtn)
    void onSearchClick() {
        startSearch();
    }

    @Click(R.id.closeBtn)
    void onCloseClick() {
        // Setting the list to null ends the chain: resultsFound stops refreshing the cursor, and
        // the next loadNextSearchResource loads about:blank and shows the finished toast.
        if (dataToLoad != null && dataToLoad.size() > 0) {
            dataToLoad = null;
            searchProgressBar.setVisibility(View.INVISIBLE);
        }
        clearSearch();
        showSearchButtons(false);
        // setListener must have been called before this point.
        listener.searchDismissed();
    }

    @Click(R.id.searchNext)
    void onSearchNextClick() {
        jumpToNextResult(true);
    }

    @Click(R.id.searchPrev)
    void onSearchPrevClick() {
        jumpToNextResult(false);
    }

    @Click(R.id.searchText)
    void onSearchTextClick() {
        showSearchButtons(false);
        clearSearch();
    }

    /**
     * true steps forward and false steps back, wrapping at the ends. With 3 results, next from
     * index 2 gives 3, which becomes 0; previous from 0 gives -1, which becomes 2; the first next
     * from -1 gives 0.
     */
    private void jumpToNextResult(boolean direction) {
        if (currentItemCursor == null || currentItemCursor.getCount() == 0) {
            return;
        }
        if (direction) {
            currentItemNb++;
        } else {
            currentItemNb--;
        }
        if (currentItemNb < 0) {
            currentItemNb = currentItemCursor.getCount() - 1;
        }
        if (currentItemNb >= currentItemCursor.getCount()) {
            currentItemNb = 0;
        }

        // The index has already moved, but a cursor closed by clearSearch cannot be read.
        if (currentItemCursor.isClosed()) {
            return;
        }
        currentItemCursor.moveToPosition(currentItemNb);
        currentSearchResource = currentItemCursor.getString(currentItemCursor.getColumnIndex("resourceUrl"));
        currentSearchPosition = currentItemCursor.getInt(currentItemCursor.getColumnIndex("resultLocation"));
        // On another resource the host loads that URL, and pageLoaded or notifyPageSelected
        // performs the jump once it is current. On the same resource the jump happens at once.
        if (!mListener.getCurrentPageResourceUrl().equals(currentSearchResource)) {
            mListener.handleUrlLoading(currentSearchResource);
        } else {
            moveToSearchedItem();
        }

        updateResultsNumber();
    }

    /**
     * Scrolls the current page to the stored position through the page script. Clearing the
     * pending pair afterwards makes the jump happen only once.
     */
    private void moveToSearchedItem() {
        if (currentSearchPosition != null && currentSearchResource != null) {
            mListener.getCurrentPageWebView().loadUrl("javascript:(function(){MyApp_GotoPos(" + currentSearchPosition + ");})()");
            currentSearchResource = null;
            currentSearchPosition = null;
        }
    }

    /**
     * A blank or whitespace-only term resets searchTerm to null and starts nothing.
     */
    private void startSearch() {
        searchTerm = searchText.getText().toString();
        if (searchTerm.trim().equals("")) {
            searchTerm = null;
            return;
        }
        showSearchButtons(true);

        // With -1, the first results update automatically selects the first result through
        // updateResultsNumber.
        currentItemNb = -1;
        markSearchTerms(mListener.getCurrentPageWebView());

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        searchBtn.requestFocus();
        startWebViewSearch();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWebViewSearch() {
        // Removes results stored by any earlier search before the new run writes its own.
        dbHelper.clearSearchTable();
        searchWebView.setWebViewClient(new DefaultAppWebViewClient(webViewHost));
        searchWebView.getSettings().setJavaScriptEnabled(true);
        searchWebView.getSettings().setLoadWithOverviewMode(true);
        searchWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        searchWebView.getSettings().setTextZoom(mListener.getBookTextZoom());

        dataToLoad = mListener.prepareSearchableResourcesOrdered();
        searchedItemsNumber = dataToLoad.size();
        loadNextSearchResource();
    }

    /**
     * Runs once per resource and cancels the watchdog, so pageFinished and the watchdog cannot
     * both inject.
     */
    private void handleSearchedPageLoaded(WebView webView) {
        if (resourceLoaded) {
            return;
        }
        handler.removeCallbacks(searchLoadedWatchdog);
        // inject the search script into the loaded page
        loadJavascriptFile(getActivity(), webView, R.raw.search_script);
        markSearchTerms(webView);

        resourceLoaded = true;
    }

    public void setListener(SearchEventListener searchStateListener) {
        listener = searchStateListener;
    }

    /**
     * Registered under the name searchBar in loadNextSearchResource, so script in the hidden page
     * can call it.
     */
    private class WebViewResultsInterface {


        @SuppressWarnings("unused")
        @JavascriptInterface
        public void resultsFound(String data) {
            List<Integer> results = new LinkedList<>();
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    results.add(array.getInt(i));
                }

                Collections.sort(results);

                dbHelper.saveIndexResults(currentBackgroundSearchUrl, results);
                // Skips the cursor refresh once the search has been closed.
                if (dataToLoad != null) {
                    searchResultsUpdated();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted through the handler because WebView calls must run on the UI thread, not on
            // the JavaScript bridge thread that calls this method.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadNextSearchResource();
                }
            });
        }
    }

    private void searchResultsUpdated() {
        // The cursor is swapped on the UI thread, which also reads and closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentItemCursor != null) {
                    currentItemCursor.close();
                }
                currentItemCursor = DbHelper.selectSearchResults(dbHelper.getReadableDatabase());
                // Keeps the current selection at the same index in the refreshed cursor.
                currentItemCursor.moveToPosition(currentItemNb);
                updateResultsNumber();
            }
        });
    }

    /**
     * Shows the counter as selected/total, for example "2/7", or "0/na" before any cursor exists.
     * It also updates the progress bar.
     */
    @SuppressLint("SetTextI18n")
    private void updateResultsNumber() {
        int currentSearchItem = currentItemNb + 1;
        String currentCount = currentItemCursor != null ? Integer.toString(currentItemCursor.getCount()) : "na";
        resultNb.setText(currentSearchItem + "/" + (currentCount));

        // Auto-selects the first result once some exist. jumpToNextResult calls back into this
        // method with index 0, so the recursion goes only one level deep.
        if (currentItemNb < 0 && currentItemCursor != null && currentItemCursor.getCount() > 0) {
            jumpToNextResult(true);
        }
        if (dataToLoad == null || dataToLoad.isEmpty()) {
            searchProgressBar.setVisibility(View.INVISIBLE);
        } else {
            searchProgressBar.setVisibility(View.VISIBLE);
            // Percentage of resources already taken. For example, with 10 resources and 4 left,
            // (10-4)*100/10 = 60.
            int progress = (searchedItemsNumber - dataToLoad.size()) * 100 / searchedItemsNumber;
            searchProgressBar.setProgress(progress);
        }
    }

    /**
     * Each call takes the first remaining URL, loads it and arms the watchdog. With nothing left,
     * it blanks the WebView and reports that the search is finished.
     */
    @SuppressLint("AddJavascriptInterface")
    private void loadNextSearchResource() {
        searchWebView.addJavascriptInterface(new WebViewResultsInterface(), "searchBar");
        if (dataToLoad != null && dataToLoad.size() > 0) {
            Iterator<String> iterator = dataToLoad.iterator();
            currentBackgroundSearchUrl = iterator.next();
            resourceLoaded = false;
            searchWebView.loadUrl(currentBackgroundSearchUrl);
            handler.postDelayed(searchLoadedWatchdog, 3000);
            iterator.remove();
        } else {

            //clear webview
            searchWebView.loadUrl("about:blank");

            Toast.makeText(getActivity(), R.string.search_finished, Toast.LENGTH_SHORT).show();
            searchProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the active search: the term becomes null, the cursor is closed and the current page's
     * highlights are removed.
     */
    private void clearSearch() {
        searchTerm = null;
        if (currentItemCursor != null) {
            currentItemCursor.close();
            currentItemCursor = null;
        }
        clearSearchTerms(mListener.getCurrentPageWebView());
    }

    /**
     * Selected pages whose WebView has loaded get highlights reapplied or cleared to match the
     * current term. Any pending jump runs under the same conditions as in pageLoaded.
     */
    public void notifyPageSelected(WebView webView, boolean webViewLoaded, String containedCardUrl) {
        if (webViewLoaded && searchTerm != null) {
            markSearchTerms(webView);
        } else if (webViewLoaded) {
            clearSearchTerms(webView);
        }
        if (webViewLoaded && webView == mListener.getCurrentPageWebView()
                && currentSearchResource != null
                && currentSearchPosition != null
                && currentSearchResource.equals(containedCardUrl)) {
            moveToSearchedItem();
        }
    }

    private void clearSearchTerms(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:(function(){MyApp_RemoveAllHighlights();})()");
    }

    /**
     * The term is wrapped in a JSONObject so its serialized form is a valid JavaScript literal,
     * with quotes and backslashes escaped.
     */
    private void markSearchTerms(WebView webView) {
        JSONObject searchTermJson = new JSONObject();

        try {
            searchTermJson.put("value", searchTerm);
            webView.loadUrl("javascript:(function(){var searchTerm=" + searchTermJson.toString() + ";" +
                    "MyApp_HighlightAllOccurencesOfString(searchTerm.value);" +
                    "})()");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void beforeWebViewDataLoad(WebView webView) {

    }

    /**
     * Everything the fragment needs from its activity. onAttach requires the attaching context to
     * implement it.
     */
    public interface Host extends
            ProgressBarHost,
            BookSearchHost,
            BookUrlLoadingHost,
            BookReaderControlsHost
    {

    }

    /**
     * Told when the close button ends the search. BooksControllsCombinedFragment uses it to switch
     * back to the reader controls.
     */
    public interface SearchEventListener {
        void searchDismissed();
    }
}
