/*
 * Drives a whole search of a downloaded book in the reader under Robolectric. The test types a
 * term, then acts as the hidden search WebView: it checks each page URL the bar asks to load,
 * finishes that load, and hands back the page's hit positions through the page's JavaScript
 * bridge. Between pages it checks the hit counter, the stored results and the scroll commands sent
 * to the visible page. It then steps through the hits, closes the bar, and checks that closing or
 * destroying the reader mid-search stops the chain.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.fragments.BooksControllsCombinedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.BookReaderTest.SCHEME;
import static pl.zalnorel.callan.callandigitalbooks.BookReaderTest.page;

/** Searching the open book with BookSearchFragment. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The search bar's hidden WebView; both helpers read it, so the test assigns it before calling
     * either.
     */
    private WebView searchView;

    /** The search WebView finishes loading a page and its script reports the hits, as search_script does. */
    private void pageSearched(String expectedUrl, String hits) throws Exception {
        // Checks the bar asked for exactly this page and finishes its load, which must make the
        // fragment load a URL calling the highlight script; the hits are then reported and the
        // main looper drained so the counter update and the next page load happen before the
        // caller asserts.
        assertEquals(expectedUrl, shadowOf(searchView).getLastLoadedUrl());
        shadowOf(searchView).getWebViewClient().onPageFinished(searchView, expectedUrl);
        assertTrue(shadowOf(searchView).getLastLoadedUrl().contains("MyApp_HighlightAllOccurencesOfString(searchTerm.value)"));
        report(hits);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String hits) throws Exception {
        Object bridge = shadowOf(searchView).getJavascriptInterface("searchBar");
        // getMethod finds only public methods, and setAccessible lets the call go through even
        // when the bridge's own class is not public; hits is the JSON array text the page script
        // would pass, e.g. "[1,0]".
        Method resultsFound = bridge.getClass().getMethod("resultsFound", String.class);
        resultsFound.setAccessible(true);
        resultsFound.invoke(bridge, hits);
    }

    @Test
    public void searchesAllPagesAndMovesBetweenHits() throws Exception {
        BookReaderTest.downloadBook(standIn, true);
        ActivityController<BookReaderActivity_> screen = BookReaderTest.openReader(standIn);
        BookReaderActivity_ reader = screen.get();
        ViewPager pager = reader.findViewById(R.id.browserPager);
        BooksControllsCombinedFragment controls = (BooksControllsCombinedFragment) reader.getSupportFragmentManager()
                .findFragmentById(R.id.controlsCombined);
        // The search bar is a child fragment of the combined controls fragment, so it is looked up
        // in that fragment's child manager, not the activity's.
        Fragment search = controls.getChildFragmentManager().findFragmentById(R.id.searchControls);
        View bar = search.getView();
        searchView = bar.findViewById(R.id.webView);
        TextView counter = bar.findViewById(R.id.resultNb);

        reader.findViewById(R.id.show_search_imgBtn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.searchControls).getVisibility());
        ((EditText) bar.findViewById(R.id.searchText)).setText("pen");
        bar.findViewById(R.id.searchBtn).performClick();
        // The term reaches the visible page as a JSON object, {"value":"pen"}, which the highlight
        // script later reads as searchTerm.value.
        assertTrue(shadowOf(page(reader, 0).getWebView()).getLastLoadedUrl().contains("{\"value\":\"pen\"}"));

        // Each page is loaded in turn into the hidden WebView; its hits are stored and counted as they come.
        pageSearched(SCHEME + "page1.xhtml", "[1,0]");
        // Page 1 reported two hits; the first is shown at once and the visible page is told to go
        // to position 0.
        assertEquals("1/2", counter.getText().toString());
        assertTrue(shadowOf(page(reader, 0).getWebView()).getLastLoadedUrl().contains("MyApp_GotoPos(0)"));
        pageSearched(SCHEME + "page2.xhtml", "[]");
        pageSearched(SCHEME + "page3.xhtml", "[0]");
        assertEquals("about:blank", shadowOf(searchView).getLastLoadedUrl());
        assertEquals(reader.getString(R.string.search_finished), ShadowToast.getTextOfLatestToast());
        // Totals are 2 + 0 + 1 = 3 while the counter stays on hit 1; after the last page the
        // WebView is parked on about:blank and the finished toast is shown.
        assertEquals("1/3", counter.getText().toString());
        try (Cursor hits = DbHelper.selectSearchResults(new DbHelper(reader).getReadableDatabase())) {
            assertEquals(3, hits.getCount());
            hits.moveToPosition(1);
            // The test expects row 1 to be page 1's hit at location 1, so page 1's hits are stored
            // with location 0 first even though the script reported [1,0].
            assertEquals(SCHEME + "page1.xhtml", hits.getString(hits.getColumnIndex("resourceUrl")));
            assertEquals(1, hits.getInt(hits.getColumnIndex("resultLocation")));
        }

        // Next and previous walk the hits, turning the pager when a hit is on another page, and wrap round.
        bar.findViewById(R.id.searchNext).performClick();
        assertEquals("2/3", counter.getText().toString());
        // Hit 2 is on the same page, so only the scroll command changes.
        assertTrue(shadowOf(page(reader, 0).getWebView()).getLastLoadedUrl().contains("MyApp_GotoPos(1)"));
        bar.findViewById(R.id.searchNext).performClick();
        assertEquals("3/3", counter.getText().toString());
        // Hit 3 is on page 3, pager index 2, so the pager turns.
        assertEquals(2, pager.getCurrentItem());
        bar.findViewById(R.id.searchNext).performClick();
        // Next from the last hit wraps to the first, back on pager index 0; previous from the
        // first wraps to the last.
        assertEquals("1/3", counter.getText().toString());
        assertEquals(0, pager.getCurrentItem());
        bar.findViewById(R.id.searchPrev).performClick();
        assertEquals("3/3", counter.getText().toString());
        assertEquals(2, pager.getCurrentItem());

        // Closing removes the highlights and brings the reader controls back.
        bar.findViewById(R.id.closeBtn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bookControls).getVisibility());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.searchControls).getVisibility());
        // Highlights are cleared on the page shown at that moment, pager index 2.
        assertTrue(shadowOf(page(reader, 2).getWebView()).getLastLoadedUrl().contains("MyApp_RemoveAllHighlights()"));

        // Closing during a search ends the chain after the page being searched.
        reader.findViewById(R.id.show_search_imgBtn).performClick();
        bar.findViewById(R.id.searchBtn).performClick();
        bar.findViewById(R.id.closeBtn).performClick();
        // The load started before the close still finishes and reports, but the WebView then goes
        // to about:blank instead of page 2.
        pageSearched(SCHEME + "page1.xhtml", "[0]");
        assertEquals("about:blank", shadowOf(searchView).getLastLoadedUrl());

        // Leaving the reader just as a page's hits arrive drops the search's next steps.
        reader.findViewById(R.id.show_search_imgBtn).performClick();
        bar.findViewById(R.id.searchBtn).performClick();
        // Hits arrive with no page-finished step and the screen is destroyed before the looper
        // runs what they posted; the test passes only if that posted work then runs without
        // throwing.
        report("[0]");
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
