/*
 * Covers the reader for book 101 and provides the static helpers AudioTest reuses. downloadBook
 * signs in, grants and requests the product when owned, then starts the download service directly
 * and waits on a local broadcast for success or failure. openReader builds the activity and waits
 * until the pager has an adapter and the current page fragment exists. load calls the WebView
 * client's request interception for an opf URL and reads the body as UTF-8, in place of the
 * WebView's own loads. The tests check an owned book's pages, tutorial, font zoom, table of
 * contents, links and saved position, and a preview's single page ending in the buy dialog.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.fragments.BookPageFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.BooksControllsCombinedFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ListOfContentDialogFragment;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.EMAIL;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.waitFor;

/** Reading a downloaded book, and a preview, in BookReaderActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

    /**
     * Prefix of every page URL the reader loads for this book; the host joins 101 and 1001, the
     * ids the other helpers use.
     */
    static final String SCHEME = "opf://101.1001/";

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Signs in and downloads book 101 as BookDetailsActivity does: an owned book is requested first, a preview is
     * downloaded straight away; the download runs in CommunicationService started with DOWNLOAD_PRODUCT.
     */
    static void downloadBook(StandInRule standIn, boolean owned) throws Exception {
        Context ctx = standIn.context();
        standIn.login();
        if (owned) {
            // Granted before the data refresh, so the refresh sees the book as owned.
            standIn.server.grantProduct(EMAIL, 101, 1);
        }
        CdrmCommunicationService cdrm = CdrmCommunicationService_.getInstance_(ctx);
        cdrm.updateBooksData();
        if (owned) {
            // Only an owned book is requested; a preview is downloaded without a request.
            cdrm.requestProduct(101);
        }
        // One-slot array so the receiver can set the action that the waiting lambda reads.
        final String[] result = new String[1];
        IntentFilter filter = new IntentFilter("pl.zalnorel.callan.PRODUCT_DOWNLOADED");
        // Listening for failure too ends the wait early and fails the assert instead of running
        // into the wait's timeout.
        filter.addAction("pl.zalnorel.callan.PRODUCT_DOWNLOAD_FAILED");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent.getAction();
            }
        }, filter);
        Intent download = new Intent(ctx, CommunicationService_.class)
                .setAction(CommunicationService.INTENT_DOWNLOAD_PRODUCT).putExtra(CommunicationService.PRODUCT_ID, 101L);
        // Started directly rather than bound; startCommand runs the download with start id 1.
        Robolectric.buildService(CommunicationService_.class, download).create().startCommand(0, 1);
        waitFor(() -> result[0] != null);
        assertEquals("pl.zalnorel.callan.PRODUCT_DOWNLOADED", result[0]);
    }

    /** Opens the reader for book 101 as the book list does and waits for its pages. */
    static ActivityController<BookReaderActivity_> openReader(StandInRule standIn) throws Exception {
        Intent intent = BookReaderActivity_.intent(standIn.context()).productId(101L).get();
        // setup() takes the activity through create, start and resume.
        ActivityController<BookReaderActivity_> reader = Robolectric.buildActivity(BookReaderActivity_.class, intent).setup();
        ViewPager pager = reader.get().findViewById(R.id.browserPager);
        // The adapter is set once the book has been read in the background; the current page
        // fragment exists only after the pager has laid it out.
        waitFor(() -> pager.getAdapter() != null && page(reader.get(), pager.getCurrentItem()) != null);
        return reader;
    }

    static BookPageFragment page(BookReaderActivity activity, int position) {
        // The pager's fragment adapter tags each page "android:switcher:<pager id>:<position>", so
        // this returns null until that page has been created.
        return (BookPageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.browserPager + ":" + position);
    }

    /** Asks the page's WebView client for a resource, as the WebView does while it loads the page. */
    static String load(WebView webView, String url) throws Exception {
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
        // A null response means the client did not serve the URL, which fails here with the URL in
        // the message.
        assertNotNull("no response for " + url, response);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buffer = new byte[1024];
            // Stops as soon as read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Test
    public void readsOwnedBookWithControlsAndKeepsPosition() throws Exception {
        downloadBook(standIn, true);
        ActivityController<BookReaderActivity_> controller;
        // AA background tasks run inline here, so the book is read during onCreate, as a fast device may do.
        BackgroundExecutor.setExecutor(Runnable::run);
        try {
            controller = openReader(standIn);
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        BookReaderActivity_ reader = controller.get();
        ViewPager pager = reader.findViewById(R.id.browserPager);
        assertEquals(3, pager.getAdapter().getCount());
        WebView firstPage = page(reader, 0).getWebView();
        assertEquals(SCHEME + "page1.xhtml", shadowOf(firstPage).getLastLoadedUrl());
        assertTrue(load(firstPage, SCHEME + "page1.xhtml").contains("It is a pen."));
        // The first page's client also serves other pages' files, so one WebView can fetch page2.
        assertTrue(load(firstPage, SCHEME + "page2.xhtml").contains("it is a book."));

        // The tutorial shows on the first start and its button closes it.
        Fragment tutorial = reader.getSupportFragmentManager().findFragmentByTag("tutorialFrag");
        // Removing the tutorial happens asynchronously, hence the wait that follows.
        tutorial.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("tutorialFrag") == null);
        // The stored flag is what keeps the tutorial away on the next opening.
        assertTrue(new PropertiesHelper(reader).tutorialWasClosed());

        // Font menu: bigger text is stored and applied to the pages.
        reader.findViewById(R.id.font_size_more_less).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the bigger-font item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.font_bigger));
        assertEquals(120, new PropertiesHelper(reader).getTextZoom());
        // The stored zoom of 120 is also applied to the settings of the page already shown.
        assertEquals(120, firstPage.getSettings().getTextZoom());

        // Table of contents: its page comes from the book and a link in it turns the pager and closes it.
        View tocButton = reader.findViewById(R.id.list_of_content_imgBtn);
        assertEquals(View.VISIBLE, tocButton.getVisibility());
        tocButton.performClick();
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ToCFragment") != null);
        ListOfContentDialogFragment toc = (ListOfContentDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ToCFragment");
        WebView tocView = toc.getDialog().findViewById(R.id.webView);
        assertEquals(SCHEME + "nav.xhtml", shadowOf(tocView).getLastLoadedUrl());
        assertTrue(load(tocView, SCHEME + "nav.xhtml").contains("3. The table"));
        // Stands in for tapping a link in the contents page; the handler turns the pager to
        // position 2, which holds page3, and dismisses the dialog.
        shadowOf(tocView).getWebViewClient().shouldOverrideUrlLoading(tocView, SCHEME + "page3.xhtml");
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ToCFragment") == null);
        assertEquals(2, pager.getCurrentItem());

        // A link with an anchor in a page goes back to its page.
        waitFor(() -> page(reader, 2) != null);
        WebView lastPage = page(reader, 2).getWebView();
        shadowOf(lastPage).getWebViewClient().shouldOverrideUrlLoading(lastPage, SCHEME + "page2.xhtml#top");
        waitFor(() -> page(reader, 1) != null);
        assertEquals(1, pager.getCurrentItem());
        // The anchor is kept in the URL loaded on the page at position 1.
        assertEquals(SCHEME + "page2.xhtml#top", shadowOf(page(reader, 1).getWebView()).getLastLoadedUrl());

        // The reading position is saved on stop and the next opening returns to it.
        controller.pause().stop().destroy();
        try (Cursor c = DbHelper.selectEpubRelatedLocalData(new DbHelper(reader).getReadableDatabase(), 1001)) {
            assertEquals(1, c.getInt(c.getColumnIndex("resource_nb")));
        }
        BookReaderActivity_ again = openReader(standIn).get();
        ViewPager againPager = again.findViewById(R.id.browserPager);
        // The new reader restores the saved page after it loads, so the test waits for it.
        waitFor(() -> againPager.getCurrentItem() == 1);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("tutorialFrag"));
    }

    @Test
    public void previewShowsItsPageAndEndsInBuyDialog() throws Exception {
        downloadBook(standIn, false);
        BookReaderActivity_ reader = openReader(standIn).get();
        ViewPager pager = reader.findViewById(R.id.browserPager);
        // The preview has a single page.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(load(page(reader, 0).getWebView(), SCHEME + "page1.xhtml").contains("It is a pen."));

        // Swiping on past the last page offers the full book.
        long t = SystemClock.uptimeMillis();
        // A drag from x 400 to x 100 within 50 ms, a leftward swipe toward a next page that does
        // not exist.
        pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("demoBookDialog") != null);
        DialogFragment demo = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("demoBookDialog");
        assertTrue(demo.getDialog().isShowing());

        // The table-of-contents button is the one the reader hides for a book without a nav page.
        BooksControllsCombinedFragment controls = (BooksControllsCombinedFragment) reader.getSupportFragmentManager()
                .findFragmentById(R.id.controlsCombined);
        // Called directly because the reader decides this from the book; hiding makes the button
        // GONE rather than INVISIBLE.
        controls.setListOfContentVisibility(false);
        assertEquals(View.GONE, reader.findViewById(R.id.list_of_content_imgBtn).getVisibility());
    }
}
