/*
 * Runs the app's account flows under Robolectric against the server held by the standIn rule:
 * startup scheduling, the launcher start, the startup check that clears data, login, the main
 * screen's sync and book list, and the account refresh through the communication service. Each
 * test prepares state through the rule and then waits with waitFor or waitForBackgroundWork,
 * because much of the work runs off the test thread. The static helpers at the end walk only the
 * shown part of the view tree.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.BadCredentialsException;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.fragments.ProgressBarFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ProgressBarFragment_;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols_;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;
import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductTypesAdapter;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductsRowAdapter;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductsRowAdapter_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ProductItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.EMAIL;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.waitFor;

/** Jobs of the account: start, log in, the main screen, refreshing purchases. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Product id used for every grant, cursor row and click check here. It is 101, so any check
     * that falls back to a default of 0 fails.
     */
    private static final long BOOK = 101;

    /**
     * JUnit builds a new test instance for each method, so each test gets its own rule object.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Cast so that shadowOf can list the application's started services and the tests can call
     * BookApplication.onCreate on the same object.
     */
    private Application app() {
        return (Application) standIn.context();
    }

    @Test
    public void startWhenLoggedInOpensMainScreenWithLoaderAndSyncAlarm() throws Exception {
        // These checks run before the test does anything, so the image loader and the alarm must
        // already be set up when the test starts.
        assertTrue(ImageLoader.getInstance().isInited());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped to the Intent it would send, which must target
        // CspaService_ with the exercise sync action.
        Intent sync = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CspaService_.class.getName(), sync.getComponent().getClassName());
        assertEquals(CspaService_.ACTION_SYNC_EXERCISES, sync.getAction());

        standIn.login();
        // Started with the launcher's MAIN intent. A logged-in start must neither finish this
        // activity nor start any other activity.
        Activity launcher = standIn.start(Robolectric.buildActivity(BookListActivity_.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void startDeletesDataWhenSoftIdNoLongerMatches() throws Exception {
        standIn.server.grantProduct(EMAIL, BOOK, 1);
        standIn.login();
        // Loading the book data creates the cdrm database that the last check expects to be gone.
        CdrmCommunicationService_.getInstance_(app()).updateBooksData();
        assertTrue(app().getDatabasePath("cdrm").exists());

        // Unchanged soft ids keep the data.
        ((BookApplication) app()).onCreate();
        assertTrue(new PropertiesHelper(app()).amILoggedIn());

        // Try-with-resources closes the writer before onCreate runs, so the new value is on disk
        // when it is read. With this different value, onCreate must log the account out and delete
        // the database.
        try (FileWriter w = new FileWriter(new File(app().getFilesDir(), "cal-system-dev-reg-val.imp"))) {
            w.write("another-device\n");
        }
        ((BookApplication) app()).onCreate();
        assertFalse(new PropertiesHelper(app()).amILoggedIn());
        assertFalse(app().getDatabasePath("cdrm").exists());
    }

    @Test
    public void loginGetsSoftIdSignsInAndOpensMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field toast is read at once with no waitFor, so it must be shown during the
        // click itself.
        type(login, "", StandInRule.PASSWORD);
        assertEquals(login.getString(R.string.login_empty_fields), ShadowToast.getTextOfLatestToast());

        type(login, EMAIL, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Invalid e-mail or password."));
        PropertiesHelper properties = new PropertiesHelper(app());
        // The first value is already stored after a refused login, while hasDsk becomes true only
        // after the successful login below.
        assertNotNull(properties.getDid());
        assertFalse(properties.hasDsk());

        type(login, EMAIL, StandInRule.PASSWORD);
        waitFor(login::isFinishing);
        assertTrue(properties.hasDsk());
        assertEquals(BookListActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A server that refuses the account call with 401 and its own message: the app gets it as refused credentials. */
    @Test
    public void refusedCredentialsReachTheAppWithTheServersMessage() throws Exception {
        standIn.login();
        // Port 0 lets the system pick a free port, and the real port is read back for the URL. The
        // handler answers every path with 401 and a JSON body that holds only errorMessage.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"errorMessage\":\"This account is locked.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // This system property points the call below at this server instead of the rule's server.
        System.setProperty("cdrm.contentServerRoot", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/api/mobile");
        try {
            // Called directly rather than through a screen, so the exception reaches the test.
            // fail runs only if accountInfo returns normally.
            CommunicationProtocols_.getInstance_(app()).accountInfo();
            fail("no BadCredentialsException");
        } catch (BadCredentialsException e) {
            assertEquals("This account is locked.", e.getMessage());
        } finally {
            // stop(0) releases the port immediately, whether the call passed or failed.
            refusing.stop(0);
        }
    }

    @Test
    public void mainScreenSyncsAndListsOwnedBooksWithNotificationsAndOpensThem() throws Exception {
        standIn.server.grantProduct(EMAIL, BOOK, 1);
        standIn.login();
        BookListActivity_ main = standIn.start(Robolectric.buildActivity(BookListActivity_.class));
        TextView mail = main.findViewById(R.id.drawerMail);
        // The drawer's email appears only once the account data has loaded, so later checks can
        // rely on that load having finished.
        waitFor(() -> EMAIL.equals(mail.getText().toString()));
        assertEquals("Version 3.9.2", ((TextView) main.findViewById(R.id.version)).getText().toString());

        // Books and notifications both arrive; whichever comes second rebinds the books row.
        waitFor(() -> texts(main).contains("Thank you for using the reader.") && coverLoaded(main));
        assertTrue(texts(main).contains(main.getString(R.string.main_products_label_books)));
        // Of the two notification texts, only the first may be on screen.
        assertFalse(texts(main).contains("Exercises for chapter 1 are ready."));
        // The start's one refresh broadcast runs one sync, which starts the exercise sync first.
        StandInRule.waitForBackgroundWork();
        // Every started service is scanned, not just the next one, so a second exercise sync
        // started anywhere would raise the count to 2.
        int syncs = 0;
        for (Intent s : shadowOf(app()).getAllStartedServices()) {
            syncs += CspaService_.ACTION_SYNC_EXERCISES.equals(s.getAction()) ? 1 : 0;
        }
        assertEquals(1, syncs);

        clickBook(main);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailsActivity_.class.getName(), details.getComponent().getClassName());
        // The default of 0 makes a missing productId extra fail the check, since BOOK is 101.
        assertEquals(BOOK, details.getLongExtra("productId", 0));

        // Once the book is assigned to this device and has its key, it opens in the reader.
        CdrmCommunicationService cdrm = CdrmCommunicationService_.getInstance_(app());
        // Called straight on the service so the book's state changes before the second click.
        cdrm.requestProduct(BOOK);
        cdrm.updateBooksData();
        clickBook(main);
        assertEquals(BookReaderActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bar that shows the sync's background work, kept by its screen without a view, skips the events meanwhile. */
    @Test
    public void backgroundWorkEventReachingTheProgressBarWithoutItsViewIsSkipped() {
        // Both transactions use commitNow, so each one has finished before the next step.
        // Detaching leaves the fragment in the activity without its view. The broadcast is
        // delivered synchronously, so a receiver that touched the missing view would throw inside
        // this test, which has no assertion and passes as long as nothing throws.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressBarFragment_ bar = new ProgressBarFragment_();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
        screen.getSupportFragmentManager().beginTransaction().detach(bar).commitNow();
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent(ProgressBarFragment.ACTION_BACKGROUND_WORK));
    }

    @Test
    public void booksRowKeepsItsCursorWhenRebound() {
        MatrixCursor books = new MatrixCursor(new String[] {"_id", "metricId", "name", "description", "has_product",
                "not_assigned_shares", "current_device_assigned"});
        // The single row is id 101 and metricId 1001; it is owned, has no unassigned shares and is
        // assigned to this device.
        books.addRow(new Object[] {BOOK, 1001, "Sample Book 1", "", 1, 0, 1});
        MainProductsRowAdapter row = MainProductsRowAdapter_.getInstance_(app());
        // A one-element array lets the anonymous listener record the clicked id. It starts at 0,
        // which no book here has.
        long[] clicked = {0};
        row.setListener(new MainProductTypesAdapter.ItemClickListener() {
            public void bookClicked(long id) { clicked[0] = id; }
            public void exerciseClicked(ProductList.ExerciseSet set, Section section) { }
        });
        row.replaceData(books);
        row.replaceData(books); // the books row is bound again with the same cursor
        // A holder is created and bound by hand for position 0. The click must deliver 101 to the
        // listener, which shows the cursor still serves its row after the second replaceData.
        ViewWrapper<View> holder = row.onCreateViewHolder(new FrameLayout(app()), row.getItemViewType(0));
        row.onBindViewHolder(holder, 0);
        holder.getView().findViewById(R.id.bookImage).performClick();
        assertEquals(BOOK, clicked[0]);
    }

    @Test
    public void drawerRefreshShowsProductGrantedAfterLogin() throws Exception {
        standIn.login();
        BookListActivity_ main = standIn.start(Robolectric.buildActivity(BookListActivity_.class));
        TextView mail = main.findViewById(R.id.drawerMail);
        waitFor(() -> EMAIL.equals(mail.getText().toString()));
        // No product may be listed before the grant below.
        assertTrue(find(main, ProductItemView.class).isEmpty());

        standIn.server.grantProduct(EMAIL, BOOK, 1);
        // The screen's own sync after the click is held back: only the service's refresh can bring the product.
        BackgroundExecutor.setExecutor(task -> { });
        try {
            main.findViewById(R.id.drawerRefresh).performClick();
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        Intent started = StandInRule.nextStartedService(CommunicationService_.class);
        // The action string is compared exactly as the click sends it.
        assertEquals("pl.zalnorel.callan.UPDATE_ACCOUNS", started.getAction());
        // Robolectric does not run started services on its own, so the service is built from the
        // recorded intent and onStartCommand is called by hand with start id 1.
        CommunicationService_ service = Robolectric.buildService(CommunicationService_.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        // Passes once the service has stopped itself and a product item is visible on the screen
        // that stayed open.
        waitFor(() -> shadowOf(service).isStoppedBySelf() && !find(main, ProductItemView.class).isEmpty());
    }

    /** The service's own action for the account refresh runs it and ends that start. */
    @Test
    public void accountRefreshActionOfTheServiceRunsAndStops() throws Exception {
        standIn.login();
        // The intent comes from the service's own builder, so the test uses whatever action that
        // builder sets.
        Intent refresh = CommunicationService_.intent(app()).updateAccountDataByIntent().get();
        CommunicationService_ service = Robolectric.buildService(CommunicationService_.class, refresh).create().get();
        service.onStartCommand(refresh, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Fills both fields and clicks the login button. An empty string is passed unchanged, which is
     * how the empty-field check is reached.
     */
    private static void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Clicks the first visible product's image, then runs the main looper's queued tasks so that
     * an activity start posted by the click is recorded before the caller reads
     * getNextStartedActivity.
     */
    private static void clickBook(Activity main) {
        find(main, ProductItemView.class).get(0).findViewById(R.id.bookImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A BitmapDrawable in the first product's image counts as a loaded cover. The result is false
     * while no product is shown.
     */
    private static boolean coverLoaded(Activity main) {
        List<ProductItemView> items = find(main, ProductItemView.class);
        return !items.isEmpty() && ((ImageView) items.get(0).findViewById(R.id.bookImage)).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Depth-first walk from the window's decor view, so results come in tree order, each parent
     * before its children.
     */
    static <T> List<T> find(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Collects the whole text of each shown TextView, so contains checks on the result match
     * complete texts only, never parts of them.
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView t : find(activity, TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // isShown is false when the view or any ancestor is not VISIBLE, or when the view is not
        // attached, so hidden views are left out. Their children are still walked but cannot be
        // shown either.
        if (type.isInstance(view) && view.isShown()) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
