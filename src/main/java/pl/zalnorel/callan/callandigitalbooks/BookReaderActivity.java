/*
 * Shows a downloaded EPUB book in a swipeable pager with one web-view page fragment per spine
 * item, plus reading controls, a tutorial overlay and a bottom-sheet media player. After the views
 * are bound, readBookData runs on a background thread while holding the write lock. It reads the
 * download record, derives the book key, builds the BookReader and loads the saved page and scroll
 * offset. afterBookDataRead then builds the pager on the UI thread. Page fragments fetch every
 * resource through loadRequest, which waits on the read side of the same lock. onStop writes the
 * current page index and scroll offset back to the database.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.FragmentByTag;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.fragments.BookPageFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.BookPageFragment_;
import pl.zalnorel.callan.callandigitalbooks.fragments.BookSearchFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.BooksControllsCombinedFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.PlayerControlsFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment_;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.DemoBookDialogFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ListOfContentDialogFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ListOfContentDialogFragment_;
import pl.zalnorel.callan.callandigitalbooks.utils.BookReader;
import pl.zalnorel.callan.callandigitalbooks.utils.EpubPlaylistUpdater;
import pl.zalnorel.callan.callandigitalbooks.utils.ShowPlayerBottomSheetAnimator;
import pl.zalnorel.callan.callandigitalbooks.views.BooksPagesViewPager;
import pl.zalnorel.callan.drm.book.Book;
import pl.zalnorel.callan.drm.book.ManifestItem;
import pl.zalnorel.callan.drm.book.SpineItem;

/**
 * Implements the host interfaces of the page, search, controls, tutorial, table-of-contents and
 * player fragments, as well as the pager and swipe-out listeners, so those parts reach one another
 * only through this activity.
 */
@EActivity(R.layout.activity_book_reader)
public class BookReaderActivity
    extends FragmentActivity
    implements BookPageFragment.Host, BookSearchFragment.Host, BookReaderControls.Host, ReadingTutorialFragment.Host, ViewPager.OnPageChangeListener, BooksPagesViewPager.OnSwipeOutListener, ListOfContentDialogFragment.Host, PlayerControlsFragment.Host {

    private static final String TAG_TUTORIAL_FRAG = "tutorialFrag"; private static final String TAG_DEMOBOOK_DIALOG = "demoBookDialog";

    @ViewById ProgressBar progressBar;
    /**
     * Last loading id handed out. It is incremented before use, so the first id is 1.
     */
    private int loadingNb = 0;
    /**
     * Ids of loadings still in progress. The progress bar stays visible until this set is empty.
     */
    Set<Integer> currentLoadings = new HashSet<>();
    @ViewById BooksPagesViewPager browserPager;
    @ViewById(R.id.reader_more) ImageButton readerMoreBtn;
    @FragmentByTag(TAG_TUTORIAL_FRAG) ReadingTutorialFragment tutorialFragment;
    @FragmentById(R.id.controlsCombined) BooksControllsCombinedFragment combinedControlsFragment;
    private PropertiesHelper properties;
    private FilesystemHelper filesystemHelper;

    /**
     * Live page fragments keyed by their base resource href. registerPageFragment fills the map
     * and detachMe prunes it, and changeZoom pushes new text zoom to every fragment in it.
     */
    Map<String, BookPageFragment> pagerFragments = new HashMap<>();
    private PagerAdapter pagerAdapter;
    @Pref Prefs_ prefs;

    /**
     * controlsHidden is true while the controls are hidden and the "more" button is shown. It
     * flips only when the button animation ends, not when the animation starts.
     */
    private Animation readerMoreAnimation; private boolean controlsHidden = false;
    private BottomSheetBehavior<View> mediaBottomSheetBehavior;
    /**
     * True once the player sheet has been given a peek height and collapsed. expandPlayer and
     * collapsePlayer do nothing while it is false.
     */
    private boolean mediaControlsVisible;
    /**
     * readBookData holds the write side for the whole time it builds bookReader. loadRequest takes
     * the read side, so resource requests wait until the reader is ready.
     */
    private ReadWriteLock readBookLock = new ReentrantReadWriteLock();
    private String bookScheme;
    private DbHelper dbHelper;
    /**
     * Key of the book's local-state row. It is read from the download record and used both to
     * select and to update the saved position.
     */
    private long metricId;
    private BookReader bookReader;
    @Extra long productId;
    /**
     * A link with a '#' fragment that is waiting for its target page. The relative href identifies
     * the page, and the full URL is loaded into that page once its fragment is available.
     */
    private String anchorRequestResourceUrl; private String anchorRequestFullUrl;
    /**
     * Spine index of the page last selected or restored from the database, or null when neither
     * has happened yet.
     */
    Integer lastStateResourceNb;
    /**
     * Saved vertical scroll offset for the restored page. pageLoaded applies it once and then
     * clears it.
     */
    private Integer scrollRequest;
    /**
     * Gives the animator the player sheet view, whether the sheet is collapsed, and whether the
     * user has ever expanded it. The animator is posted in onResume and removed in onPause.
     */
    private ShowPlayerBottomSheetAnimator bottomSheetAnimator = new ShowPlayerBottomSheetAnimator() {
        @Override
        protected View getSheetView() {
            return findViewById(R.id.player_sheet);
        }

        @Override
        protected boolean isCollapsed() {
            return mediaBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
        }

        @Override
        protected boolean wasOpened() {
            return prefs.bottomSheetOpened().get();
        }
    };


    /**
     * The helpers are created before readBookData is called because the background method uses
     * dbHelper and properties immediately. The tutorial is added only if it has not been closed
     * before.
     */
    @AfterViews
    void initialize() {
        int loadingId = showLoading();
        dbHelper = new DbHelper(getApplicationContext());
        filesystemHelper = new FilesystemHelper(this);
        properties = new PropertiesHelper(getApplicationContext());
        readBookData(loadingId);
        browserPager.setOnSwipeOutListener(this);
        if (!properties.tutorialWasClosed()) {
            openTutorial();
        }
        browserPager.setOnPageChangeListener(this);
    }

    @AfterViews
    void initializePlayerSheet() {
        // The sheet starts hidden with zero peek height. showPlayerControls reveals it when the
        // media player reports a status.
        mediaBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.player_sheet));
        mediaBottomSheetBehavior.setHideable(true);
        mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mediaBottomSheetBehavior.setPeekHeight(0);
        mediaBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, final int newState) {
                // Once the sheet has collapsed, the user can no longer drag it away. Only
                // showPlayerControls(false) makes it hideable again.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mediaBottomSheetBehavior.setHideable(false);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The first expansion is recorded only once. The bottom-sheet animator reads
                    // this flag through wasOpened.
                    if (!prefs.bottomSheetOpened().getOr(false)) {
                        prefs.edit()
                                .bottomSheetOpened().put(true)
                                .apply();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, final float slideOffset) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before the content view is installed. Together
        // with the fullscreen flag, this makes the book fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openTutorial() {
        // The fragment is added with a tag so that @FragmentByTag can find it after recreation and
        // closeTutorial can remove it.
        tutorialFragment = new ReadingTutorialFragment_();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.tutorialContent, tutorialFragment, TAG_TUTORIAL_FRAG)
        .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Controls are hidden whenever the activity becomes visible again.
        changeControlsVisibility(false);
    }

    /**
     * Moves the pager to the restored page once the adapter has pages. It returns early if no page
     * was saved, if the book has no pages, or if the pager is already on that page. If the saved
     * index is beyond the page count (for example saved 12 with 5 pages) and getEncrypted() is
     * null, the buy dialog is offered and the pager stays where it is.
     */
    private void requestPageChangeToLoaded() {
        if (lastStateResourceNb == null) {
            return;
        }
        if (pagerAdapter.getCount() == 0) {
            return;
        }
        int currentPageNumber = browserPager.getCurrentItem();
        if (currentPageNumber < 0 || currentPageNumber == lastStateResourceNb) {
            return;
        }
        if (lastStateResourceNb >= pagerAdapter.getCount() && bookReader.getEncrypted() == null) {
            displayBuyBookDialog();
        }
        if (lastStateResourceNb >= pagerAdapter.getCount()) {
            return;
        }
        browserPager.setCurrentItem(lastStateResourceNb, true);
    }

    @Override
    public void changeControlsVisibility(boolean show) {
        // This only proceeds when the requested state differs from the current one, that is when
        // controlsHidden equals show. For example, show=true with controlsHidden=true continues,
        // while show=true with controlsHidden=false returns.
        if (!(controlsHidden == show)) {
            return;
        }
        // The controls fragment may refuse the change. In that case neither the button nor the
        // flag is touched.
        if (!combinedControlsFragment.changeControlsVisibility(show)) {
            return;
        }

        if (show) {
            // Showing the controls hides the "more" button, and controlsHidden becomes false only
            // when that animation ends.
            readerMoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.search_anim_hide);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    controlsHidden = false;
                    readerMoreBtn.setVisibility(View.INVISIBLE);
                    readerMoreAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            readerMoreAnimation.setAnimationListener(animationListener);
        } else {
            // Hiding the controls reveals the "more" button, which then lets the user bring the
            // controls back through showControls.
            readerMoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.search_anim_show);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    readerMoreBtn.setVisibility(View.VISIBLE);
                    controlsHidden = true;
                    readerMoreAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            readerMoreAnimation.setAnimationListener(animationListener);
        }
        readerMoreBtn.startAnimation(readerMoreAnimation);
    }

    private void initializePager() {
        // The restored index is applied both before and after the adapter is attached. The later
        // call through requestPageChangeToLoaded also checks bounds and may offer the buy dialog.
        if (lastStateResourceNb != null) {
            browserPager.setCurrentItem(lastStateResourceNb);
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), bookReader.getBook());
        browserPager.setAdapter(pagerAdapter);
        requestPageChangeToLoaded();

    }

    /**
     * Serves each web resource request from a page fragment. It waits up to five seconds for the
     * read lock and goes on to bookReader even if the wait times out, so it unlocks only when the
     * lock was actually acquired. On any exception it returns null: an IOException shows an error
     * toast, and other failures go to showResourceNotAvailable.
     */
    @Override
    public WebResourceResponse loadRequest(String request) {
        boolean locked = false;
        try {
            locked = readBookLock.readLock().tryLock(5, TimeUnit.SECONDS);
            return bookReader.loadRequest(request);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showResourceNotAvailable();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            showBookReadingError();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            showResourceNotAvailable();
            return null;
        } finally {
            if (locked) {
                readBookLock.readLock().unlock();
            }
        }
    }

    @Override
    public void pageLoaded(WebView view, String url) {
        if (combinedControlsFragment != null) {
            combinedControlsFragment.pageLoaded(view, url);
        }
        // The saved scroll offset is applied only to the restored page, and only when the URL just
        // loaded is that page's resource. It is then cleared so that later loads do not jump.
        if (scrollRequest != null && lastStateResourceNb != null) {
            BookPageFragment pageFragment = searchForFragment(lastStateResourceNb);
            if (pageFragment != null && pageFragment.getCurrentResourceUrl().equals(url)) {
                view.setScrollY(scrollRequest);
                scrollRequest = null;
            }
        }
    }

    @UiThread
    void showBookReadingError() {
        Toast.makeText(getApplicationContext(), R.string.bookReadingError, Toast.LENGTH_LONG).show();
    }

    /**
     * Each call returns a new id. For example, two overlapping loadings get ids 1 and 2, and the
     * bar hides only after both have been passed to hideLoading.
     */
    @Override
    public int showLoading() {
        loadingNb++;
        progressBar.setVisibility(View.VISIBLE);
        currentLoadings.add(loadingNb);
        return loadingNb;
    }

    @Override
    public void hideLoading(int loadingId) {
        // Removing an unknown or already removed id has no effect, but the bar still hides if the
        // set is empty.
        currentLoadings.remove(loadingId);
        if (currentLoadings.isEmpty()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBookTextZoom() {
        return properties.getTextZoom();
    }

    /**
     * The new zoom is saved first so that fragments created later read it from properties. Live
     * fragments are updated in place.
     */
    @Override
    public void changeZoom(int delta) {
        properties.changeZoom(delta);
        pagerAdapter.notifyDataSetChanged();
        for (BookPageFragment fragment: pagerFragments.values()) {
            fragment.updateTextZoom();
        }
    }

    /**
     * Finds the fragment for the current pager position by its tag. It returns null before the
     * adapter exists or while that fragment has not been created yet.
     */
    @Override
    public WebView getCurrentPageWebView() {
        int position = browserPager.getCurrentItem();
        if (pagerAdapter == null) {
            return null;
        } else {
            BookPageFragment fragment = searchForFragment(position);
            if (fragment == null) {
                return null;
            }
            return fragment.getWebView();
        }
    }

    @Override
    public void beforeWebViewDataLoad(WebView view) {
        combinedControlsFragment.beforeWebViewDataLoad(view);
    }

    /**
     * Uses the same tag lookup as getCurrentPageWebView and returns null in the same cases.
     */
    @Override
    public String getCurrentPageResourceUrl() {
        int position = browserPager.getCurrentItem();
        if (pagerAdapter == null) {
            return null;
        } else {
            BookPageFragment fragment = searchForFragment(position);
            if (fragment == null) {
                return null;
            }
            return fragment.getCurrentResourceUrl();
        }
    }

    /**
     * Returns true only when the pager actually moves. For example, going back from page 0 gives
     * -1 and returns false. Going forward from the last of 5 pages gives 5, which is at least the
     * count of 5, so the buy dialog is offered if getEncrypted() is null and the method returns
     * false.
     */
    @Override
    public boolean changePage(boolean next) {
        if (pagerAdapter.getCount() == 0) {
            return false;
        }
        int currentPageNumber = browserPager.getCurrentItem();
        if (next) {
            currentPageNumber++;
        } else {
            currentPageNumber--;
        }
        if (currentPageNumber < 0) {
            return false;
        }
        if (currentPageNumber >= pagerAdapter.getCount() && bookReader.getEncrypted() == null) {
            displayBuyBookDialog();
        }
        if (currentPageNumber >= pagerAdapter.getCount()) {
            return false;
        }
        browserPager.setCurrentItem(currentPageNumber, true);
        return true;
    }

    @Override
    public void showListOfContent() {
        // setupListOfContentBtnVisibility hides the ToC button when getListOfContentItem() is
        // null, so this is only reached when a ToC item exists.
        String fullTocUrl = bookScheme + bookReader.getListOfContentItem().getHref();
        ListOfContentDialogFragment_.builder()
                .tocUrl(fullTocUrl)
                .build()
                .show(getSupportFragmentManager(), "ToCFragment");
    }

    @Override
    public void showSearchBar() {
        combinedControlsFragment.showSearchBar();
    }

    @Override
    public void handleUrlLoading(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        String resourceUrl = uri.getPath().substring(1); // remove first '/'
        if (uriStr.contains("#")) {
            anchorRequestResourceUrl = resourceUrl; anchorRequestFullUrl = uriStr;
        }
        // position counts the spine items checked before the match, so it ends up as the pager
        // index of the target page.
        int position = 0; ManifestItem manifestItem = null;
        List<SpineItem> spineItems = bookReader.getBook().getSpine().getItems();
        for (SpineItem item: spineItems) {
            if (item.getRelatedItem().getHref().equals(resourceUrl)) {
                manifestItem = item.getRelatedItem();
                break;
            }
            position++;
        }
        // No spine item has that href, so a toast is shown and the pager does not move.
        if (manifestItem == null) {
            showBookPageNotAvailable();
            return;
        }
        // If the target is already the current page, no page-selected event will follow, so the
        // anchor URL is loaded straight away. Otherwise notifyPageSelected loads it when that page
        // is selected.
        if (browserPager.getCurrentItem() == position && anchorRequestFullUrl != null) {
            BookPageFragment fragment = searchForFragment(position);
            if (fragment != null) {
                fragment.loadUrlIntoWebView(anchorRequestFullUrl);
                anchorRequestResourceUrl = null; anchorRequestFullUrl = null;
            }
        }
        browserPager.setCurrentItem(position, true);
    }

    @UiThread
    void showBookPageNotAvailable() {
        Toast.makeText(getApplicationContext(), "This book page is not available.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void detachMe(BookPageFragment fragment) {
        // Removing from the map's values view also removes the matching key entry.
        pagerFragments.values().remove(fragment);
    }

    @Override
    public void registerPageFragment(String baseResource, BookPageFragment fragment) {
        pagerFragments.put(baseResource, fragment);
    }

    @Override
    public List<String> prepareSearchableResourcesOrdered() {
        List<SpineItem> spineItems = bookReader.getBook().getSpine().getItems();
        List<String> out = new LinkedList<>();
        for (SpineItem item: spineItems) {
            String href = item.getRelatedItem().getHref();
            out.add(bookScheme + href);
        }
        return out;

    }

    @Click(R.id.reader_more)
    public void showControls() {
        changeControlsVisibility(true);
    }

    @Override
    public void closeTutorial(boolean remember) {
        // Removes the tutorial overlay. The closed flag is stored only when remember is false.
        if (tutorialFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
            tutorialFragment = null;
            if (!remember) {
                properties.setTutorialClosed();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        notifyPageSelected(position);
    }

    /**
     * Forwards the selection to the controls, loads any pending anchor into the newly selected
     * page, and records the page as the position to save. Nothing happens, including no update to
     * lastStateResourceNb, if the fragment for that position does not exist yet.
     */
    private void notifyPageSelected(int position) {
        BookPageFragment fragment = searchForFragment(position);
        if (fragment == null) {
            return;
        }
        WebView webView = fragment.getWebView();
        // The stored href is relative, so it is matched with endsWith against the fragment's
        // resource URL.
        if (anchorRequestResourceUrl != null && fragment.getCurrentResourceUrl().endsWith(anchorRequestResourceUrl)) {
            fragment.loadUrlIntoWebView(anchorRequestFullUrl);
            anchorRequestResourceUrl = null; anchorRequestFullUrl = null;
        }
        if (combinedControlsFragment != null) {
            combinedControlsFragment.notifyPageSelected(webView, fragment.isWebViewLoaded(), fragment.getCurrentResourceUrl());
        }
        lastStateResourceNb = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives to its fragments when item ids equal
     * positions. For example, position 3 gives "android:switcher:<pagerId>:3".
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition)
    {
        return "android:switcher:" + viewPagerId + ":"+ fragmentPosition;
    }

    private BookPageFragment searchForFragment(int position) {
        return (BookPageFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.browserPager, position));
    }

    @Override
    public void onSwipeOutAtStart() {

    }

    @Override
    public void onSwipeOutAtEnd() {
        // Swiping past the last page offers the buy dialog. displayBuyBookDialog does nothing when
        // getEncrypted() is not null.
        displayBuyBookDialog();
    }

    /**
     * The tag check keeps a repeated swipe or page change from stacking a second dialog on top of
     * the first.
     */
    private void displayBuyBookDialog() {
        if (bookReader.getEncrypted() == null) {
            if (getSupportFragmentManager().findFragmentByTag(TAG_DEMOBOOK_DIALOG) != null) {
                return;
            }
            DemoBookDialogFragment.prepareDialog(properties.getEmail(), productId).show(getSupportFragmentManager(), TAG_DEMOBOOK_DIALOG);
        }
    }

    private void showResourceNotAvailable() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page index is added only if one is known. The row is updated only when a current web
        // view exists, so without one nothing is saved at all.
        ContentValues contentValues = new ContentValues();
        if (lastStateResourceNb != null) {
            contentValues.put("resource_nb", lastStateResourceNb);
        }
        WebView currentPageWebView = getCurrentPageWebView();
        if (currentPageWebView != null) {
            contentValues.put("resource_offset", currentPageWebView.getScrollY());
            DbHelper.updateEpubLocalData(dbHelper.getWritableDatabase(), metricId, contentValues);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dbHelper is set to null so that an afterBookDataRead call arriving after destruction
        // returns before it uses the database.
        dbHelper.close();
        dbHelper = null;
        if (bookReader != null) {
            bookReader.close();
        }
    }

    private void deleteProductEpubs(long productId) {
        filesystemHelper.deleteProductEpubs(productId);
    }

    private void setupListOfContentBtnVisibility() {
        boolean visible;
        visible = bookReader.getListOfContentItem() != null;
        combinedControlsFragment.setListOfContentVisibility(visible);
    }

    /**
     * Creates one BookPageFragment per spine item, built from bookScheme and that item's href. The
     * count is 0 while the book is null.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private final Book book;

        public PagerAdapter(FragmentManager fm, Book book) {
            super(fm);
            this.book = book;
        }

        @Override
        public Fragment getItem(int i) {
            String baseResource = book.getSpine().getItems().get(i).getRelatedItem().getHref();
            return BookPageFragment_.builder().baseScheme(bookScheme).baseResource(baseResource).build();
        }

        @Override
        public int getCount() {
            if (book == null) {
                return 0;
            }
            return book.getSpine().getItems().size();
        }


    }

    /**
     * Runs on a background thread and holds the write lock from start to end. It reads the
     * download record and builds the reader, then loads the saved position and reports the result.
     * null means the data is unusable, and true or false means continue. The finally block always
     * releases the lock and the cursor.
     */
    @Background
    void readBookData(int loadingId) {
        Crashlytics.log("reading book archive");
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            readBookLock.writeLock().lock();
            db = dbHelper.getReadableDatabase();
            cur = DbHelper.selectDownloadedEpub(db, productId);
            // The download record must exist and its downloaded flag must be at least 1. Otherwise
            // the result is null, and afterBookDataRead deletes the book and closes the reader
            // screen.
            if (!(cur.moveToFirst() && cur.getInt(cur.getColumnIndex("downloaded")) >= 1)) {
                Crashlytics.log("no book db data entry or is not downloaded");
                Crashlytics.logException(new RuntimeException("missing ebook data"));
                afterBookDataRead(null, loadingId);
                return;
            }
            metricId = cur.getLong(cur.getColumnIndex("metric"));
            bookScheme = "opf://" + productId + "." + metricId + "/";
            Crashlytics.log("reading key values");
            byte[] mnb = null;
            byte[] key = null;
            // A key is derived only when the mnb blob is present. Otherwise both mnb and key are
            // passed to BookReader as null.
            if (!cur.isNull(cur.getColumnIndex("mnb"))) {
                mnb = cur.getBlob(cur.getColumnIndex("mnb"));
                String did = properties.getDid();
                // book key: first 16 bytes of SHA-512 over the stored blob, a fixed salt, the device id and the platform name
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-512");
                    digest.update(mnb);
                    digest.update("x8rFuLPR78tbqrJchGqfUUXHdUCbs4jwCxGDccMyR5x5zfSKPQ".getBytes(Charset.forName("UTF-8")));
                    digest.update(did.getBytes(Charset.forName("UTF-8")));
                    digest.update("ANDROID".getBytes(Charset.forName("UTF-8")));
                    byte[] hash = digest.digest();
                    key = Arrays.copyOfRange(hash, 0, 16);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            Crashlytics.log("creating book reader for productId " + productId + " and metricId " + metricId);
            bookReader = new BookReader(getApplicationContext(), productId, metricId, mnb, key);
            cur.close();
            cur = null;
            Crashlytics.log("selecting epub state data");
            if (db == null || !db.isOpen()) {
                Crashlytics.logException(new RuntimeException("database closed"));
                // false is not null, so afterBookDataRead still sets up the pager with the reader
                // that was just built.
                afterBookDataRead(false, loadingId);
                return;
            }
            cur = DbHelper.selectEpubRelatedLocalData(db, metricId);
            // A null column means no saved state, and the fields are reset to null so that nothing
            // is restored.
            if (!cur.isNull(cur.getColumnIndex("resource_nb"))) {
                lastStateResourceNb = cur.getInt(cur.getColumnIndex("resource_nb"));
            } else {
                lastStateResourceNb = null;
            }
            if (!cur.isNull(cur.getColumnIndex("resource_offset"))) {
                scrollRequest = cur.getInt(cur.getColumnIndex("resource_offset"));
            } else {
                scrollRequest = null;
            }
            Crashlytics.log("positive finish");
            afterBookDataRead(true, loadingId);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            readBookLock.writeLock().unlock();
            if (cur != null) {
                cur.close(); cur = null;
            }
            db.close();
            if (bookReader != null) {
                // The reader is notified only after the write lock has been released above.
                bookReader.notifyWaitingForResources();
            }
        }
        Crashlytics.log("negative finish");
        afterBookDataRead(null, loadingId);
    }

    /**
     * Runs on the UI thread. A null result removes the product's files and database rows, shows a
     * toast and closes the activity. The database step is skipped if the activity was already
     * destroyed. Any other result hides the ToC button if needed and builds the pager.
     */
    @UiThread
    public void afterBookDataRead(Boolean result, int loadingId) {
        hideLoading(loadingId);
        if (result == null) {
            deleteProductEpubs(productId);
            if (dbHelper == null) {
                return;
            }
            DbHelper.removeProductEpubs(dbHelper.getWritableDatabase(), productId);
            Toast.makeText(getApplicationContext(), R.string.invalidBookFormat, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setupListOfContentBtnVisibility();
        initializePager();
        new EpubPlaylistUpdater(getApplicationContext(), bookReader).execute();
        // The data set is refreshed after the adapter exists so the pager picks up the loaded
        // spine.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any player status other than "DISPOSED" shows the player sheet, and "DISPOSED" hides it.
     */
    @Receiver(actions= "pl.zalnorel.callan.mediaPlayer.broadcast.status")
    public void setupPlayerControlsOnMediaEvent(@Receiver.Extra("argStatusName") String statusName) {
        if (statusName.equals("DISPOSED")) {
            showPlayerControls(false);
        } else {
            showPlayerControls(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sheet animation starts one second after the activity resumes. onPause removes the
        // pending run so it does not fire while the activity is paused.
        bottomSheetAnimator.getHandler().postDelayed(bottomSheetAnimator, 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bottomSheetAnimator.getHandler().removeCallbacks(bottomSheetAnimator);
    }

    @Override
    public void webScreenClicked() {
        collapsePlayer();
    }

    @Override
    public void expandPlayer() {
        // The sheet expands only from the collapsed state, and only after showPlayerControls(true)
        // has revealed it.
        if (mediaControlsVisible && mediaBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void switchPlaylistMode(boolean bookView) {
        if (findViewById(R.id.player_sheet) == null) {
        }
    }

    /**
     * Called when the page is tapped. It collapses the sheet only if it is currently expanded.
     */
    public void collapsePlayer() {
        if (mediaControlsVisible && mediaBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The peek height comes from the playerPeek dimension when showing and is 0 when hiding.
     * Hiding makes the sheet hideable again, because the collapsed callback turned that off.
     */
    private void showPlayerControls(boolean show) {
        int height = (show ? (int) getResources().getDimension(R.dimen.playerPeek) : 0);
        mediaBottomSheetBehavior.setPeekHeight(height);
        if (!show) {
            mediaBottomSheetBehavior.setHideable(true);
            mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mediaControlsVisible = false;
        } else if (!mediaControlsVisible) {
            mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mediaControlsVisible = true;
        }
    }
}
