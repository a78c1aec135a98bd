package pl.zalnorel.callan.callandigitalbooks;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.EMAIL;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.waitFor;

/** Book details: what the screen offers for a book, and downloading the full book or its preview. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

    /**
     * Product id used throughout; its downloaded file is looked up with 1001 as the second id.
     */
    private static final long BOOK = 101;

    @Rule
    public StandInRule standIn = new StandInRule();

    private Application app;
    /**
     * One instance serves both the binding and the started download, so both see the same state.
     */
    private CommunicationService_ service;
    private final List<String> events = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Strips the package prefix, so events holds names such as PRODUCT_DOWNLOADED in the
            // order they arrived.
            events.add(intent.getAction().replace("pl.zalnorel.callan.", ""));
        }
    };
    @Before
    public void setUp() throws Exception {
        app = (Application) standIn.context();
        // The service the details screen binds to, as Android would hand it over.
        service = Robolectric.buildService(CommunicationService_.class).create().get();
        // Without this, the screen's bindService call would not connect; the binder comes from the
        // same service that runs the downloads.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CommunicationService_.class), service.onBind(new Intent()));
        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList(AppEvents.BROADCAST_PRODUCT_DOWNLOAD_STARTED, AppEvents.BROADCAST_PRODUCT_DOWNLOADED,
                AppEvents.BROADCAST_PRODUCT_DOWNLOAD_CANCEL, AppEvents.BROADCAST_PRODUCT_DOWNLOAD_FAILED)) {
            filter.addAction(action);
        }
        // Registered before any action, so the STARTED event cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, filter);
        standIn.login();
    }

    private BookDetailsActivity_ open() throws Exception {
        // Refreshes the book data before the screen starts, so its title and description are
        // available to load.
        CdrmCommunicationService_.getInstance_(app).updateBooksData();
        BookDetailsActivity_ details = standIn.start(Robolectric.buildActivity(BookDetailsActivity_.class,
                BookDetailsActivity_.intent(app).productId(BOOK).get()));
        // The screen loads in the background; the title appearing marks the load as done.
        waitFor(() -> text(details, R.id.bookTitle).equals("Sample Book 1"));
        return details;
    }

    /** Grants the book, opens its screen and runs the download that its button starts. */
    private BookDetailsActivity_ openWithDownloadRun() throws Exception {
        // The third argument is the device count the screen reports; the free-share test grants 2
        // and reads "2 more device(s)".
        standIn.server.grantProduct(EMAIL, BOOK, 1);
        BookDetailsActivity_ details = open();
        details.findViewById(R.id.downloadButton).performClick();
        runStartedDownload();
        return details;
    }

    /** Runs the download the screen asked for through the bound service, as Android would start it. */
    private void runStartedDownload() throws Exception {
        Intent[] started = {null};
        // Takes queued starts until one carries the download action; the one-slot array carries
        // the match out of the lambda.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && "pl.zalnorel.callan.DOWNLOAD_PRODUCT".equals(started[0].getAction()));
        assertEquals(CommunicationService_.class.getName(), started[0].getComponent().getClassName());
        assertEquals(BOOK, started[0].getLongExtra("productId", 0));
        // Runs the command directly on the bound instance with start id 1.
        service.onStartCommand(started[0], 0, 1);
    }

    @Test
    public void ownedBookWithFreeShareDownloadsAndOffersOpening() throws Exception {
        standIn.server.grantProduct(EMAIL, BOOK, 2);
        BookDetailsActivity_ details = open();
        assertEquals("A tiny three-page sample book with audio.", text(details, R.id.bookDescription));
        assertEquals(details.getString(R.string.downloadBook), text(details, R.id.downloadButton));
        assertEquals("This book can be used on 2 more device(s).", text(details, R.id.openDescription));
        // The cover arrives asynchronously, so the test waits until a bitmap is set.
        waitFor(() -> ((ImageView) details.findViewById(R.id.bookCover)).getDrawable() instanceof BitmapDrawable);

        details.findViewById(R.id.downloadButton).performClick();
        // The progress section shows as soon as the click is handled, before the download has run.
        assertEquals(View.VISIBLE, details.findViewById(R.id.downloadSection).getVisibility());
        runStartedDownload();
        waitFor(() -> details.findViewById(R.id.openButton).getVisibility() == View.VISIBLE);
        // Exactly these two events, in this order, with no cancel or failure between them.
        assertEquals(Arrays.asList("PRODUCT_DOWNLOAD_STARTED", "PRODUCT_DOWNLOADED"), events);
        assertEquals(details.getString(R.string.openFullBook), text(details, R.id.openButton));
        assertEquals(View.GONE, details.findViewById(R.id.downloadButton).getVisibility());
        assertTrue(new FilesystemHelper(app).openMetricFile(BOOK, 1001).exists());

        details.findViewById(R.id.openButton).performClick();
        // The open button starts BookReaderActivity.
        assertEquals(BookReaderActivity_.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheDownloadedBookButNotAnotherBooksFiles() throws Exception {
        BookDetailsActivity_ details = openWithDownloadRun();
        View delete = details.findViewById(R.id.deleteButton);
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        // Files of product 1010, whose id starts with this book's id.
        FilesystemHelper files = new FilesystemHelper(app);
        // Both creates must return true, showing the files were new before the delete runs.
        assertTrue(files.openMetricFile(1010, 1).createNewFile() && files.openCoverFile(1010, 1).createNewFile());

        delete.performClick();
        waitFor(() -> details.findViewById(R.id.downloadButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(files.openMetricFile(BOOK, 1001).exists());
        // The delete must match this book's files exactly; a match on the id prefix alone would
        // have removed these too.
        assertTrue(files.openMetricFile(1010, 1).exists() && files.openCoverFile(1010, 1).exists());
    }

    /** The first load and the one on service connect, held back as a busy device may, are let go together if both came. */
    @Test
    public void loadsOfTheScreenRunOneAtATime() throws Exception {
        List<Thread> loads = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch both = new CountDownLatch(2);
        // Each submitted task gets its own thread, which waits up to 2 s until two tasks have been
        // submitted and then runs, so the two loads start together and overlap.
        BackgroundExecutor.setExecutor(task -> {
            both.countDown();
            Thread load = new Thread(() -> {
                try {
                    both.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                task.run();
            });
            loads.add(load);
            load.start();
        });
        try {
            open();
            // Waits for at least two loads and for every load thread to finish.
            waitFor(() -> loads.size() >= 2 && loads.stream().noneMatch(Thread::isAlive));
        } finally {
            // Restored in finally so later tests use the default executor even if open() fails.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        // Any exception thrown by the overlapping loads would show up in the rule's list.
        assertEquals(List.of(), standIn.crashes);
    }

    @Test
    public void cancelStopsTheDownloadAndDropsTheFile() throws Exception {
        BookDetailsActivity_ details = openWithDownloadRun();
        details.findViewById(R.id.cancelButton).performClick();
        // Cancelling during the download broadcasts CANCEL; the button returns, DOWNLOADED is
        // never sent, and no book file is left.
        waitFor(() -> events.contains("PRODUCT_DOWNLOAD_CANCEL"));
        waitFor(() -> details.findViewById(R.id.downloadButton).getVisibility() == View.VISIBLE);
        assertFalse(events.contains("PRODUCT_DOWNLOADED"));
        assertFalse(new FilesystemHelper(app).openMetricFile(BOOK, 1001).exists());
    }

    @Test
    public void bookNotOwnedDownloadsItsPreview() throws Exception {
        BookDetailsActivity_ details = open();
        // Without a grant, the button offers the preview and the description says the product is
        // missing.
        assertEquals(details.getString(R.string.downloadPreview), text(details, R.id.downloadButton));
        assertEquals(details.getString(R.string.bookAssigmentDescNoProduct), text(details, R.id.openDescription));

        details.findViewById(R.id.downloadButton).performClick();
        runStartedDownload();
        waitFor(() -> details.findViewById(R.id.openButton).getVisibility() == View.VISIBLE);
        // A downloaded preview is opened as the demo book.
        assertEquals(details.getString(R.string.openDemoBook), text(details, R.id.openButton));
        assertEquals(Arrays.asList("PRODUCT_DOWNLOAD_STARTED", "PRODUCT_DOWNLOADED"), events);
    }

    private static String text(BookDetailsActivity_ details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
