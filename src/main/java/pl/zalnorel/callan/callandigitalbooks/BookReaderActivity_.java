/*
 * Adds the wiring for the book reader screen on top of BookReaderActivity. onCreate makes its own
 * notifier current while init_ creates the preferences, copies the productId extra and registers a
 * receiver for player status broadcasts, and only then sets the layout. onViewChanged binds the
 * pager, progress bar, more button and two fragments before calling initialize and
 * initializePlayerSheet. readBookData runs its parent body on a background executor, while the two
 * error methods and afterBookDataRead are queued to the main thread. IntentBuilder_ starts the
 * screen and can put the product id into the intent under the same key that injectExtras_ reads.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.fragments.BooksControllsCombinedFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment;
import pl.zalnorel.callan.callandigitalbooks.views.BooksPagesViewPager;

public final class BookReaderActivity_
    extends BookReaderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.productId, so the id written by the
     * builder is the one read back.
     */
    public static final String PRODUCT_ID_EXTRA = "productId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter playerStatusFilter_ = new IntentFilter();
    private final BroadcastReceiver setupPlayerControlsOnMediaEventReceiver_ = new BroadcastReceiver() {


        public static final String ARG_STATUS_NAME_EXTRA = "argStatusName";

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Intent intent_ = intent;
            // Missing extras are replaced by an empty Bundle, so a null status is passed on
            // instead of an exception being thrown.
            final String statusName = (((intent_.getExtras() == null)?(new Bundle()): intent_.getExtras())).getString(ARG_STATUS_NAME_EXTRA);
            setupPlayerControlsOnMediaEvent(statusName);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as on the list screen: the registration in init_ attaches to this
        // activity's notifier, and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_book_reader);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // prefs and productId are set before super.onCreate, so the parent's onCreate can already
        // read them.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        playerStatusFilter_.addAction("pl.zalnorel.callan.mediaPlayer.broadcast.status");
        // Registered on the activity itself rather than through LocalBroadcastManager, and removed
        // again in onDestroy before the parent's onDestroy.
        this.registerReceiver(setupPlayerControlsOnMediaEventReceiver_, playerStatusFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookReaderActivity_ .IntentBuilder_ intent(Context context) {
        return new BookReaderActivity_ .IntentBuilder_(context);
    }

    public static BookReaderActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BookReaderActivity_ .IntentBuilder_(fragment);
    }

    public static BookReaderActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BookReaderActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null if the layout lacks an id; the more button only gets its handler when
        // it is found.
        browserPager = ((BooksPagesViewPager) hasViews.internalFindViewById(R.id.browserPager));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        readerMoreBtn = ((ImageButton) hasViews.internalFindViewById(R.id.reader_more));
        if (readerMoreBtn!= null) {
            readerMoreBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    showControls();
                }

            }
            );
        }
        combinedControlsFragment = ((BooksControllsCombinedFragment) findSupportFragmentById(R.id.controlsCombined));
        tutorialFragment = ((ReadingTutorialFragment) findSupportFragmentByTag("tutorialFrag"));
        // Runs only after the views and both fragments are assigned. tutorialFragment is null when
        // no fragment tagged tutorialFrag is in the manager.
        initialize();
        initializePlayerSheet();
    }

    private androidx.fragment.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private androidx.fragment.app.Fragment findSupportFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * productId is overwritten only when the key is present, so an intent without it leaves the
     * field at its previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras_.getLong(PRODUCT_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced, so productId follows the new intent;
     * the views are not rebound here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(setupPlayerControlsOnMediaEventReceiver_);
        super.onDestroy();
    }

    @Override
    void showBookReadingError() {
        // Shows the error on the main thread, so it can be called from the background read.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BookReaderActivity_ .super.showBookReadingError();
            }
        }, 0);
    }

    @Override
    void showBookPageNotAvailable() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BookReaderActivity_ .super.showBookPageNotAvailable();
            }
        }, 0);
    }

    /**
     * Queued to the main thread with success and progressNb passed through unchanged.
     */
    @Override
    public void afterBookDataRead(final Boolean success, final int progressNb) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BookReaderActivity_ .super.afterBookDataRead(success, progressNb);
            }
        }, 0);
    }

    @Override
    void readBookData(final int progressNb) {
        // Reads the book data off the main thread; any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    BookReaderActivity_ .super.readBookData(progressNb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Start logic matches the list screen's builder: support fragment first, then platform
     * fragment, then an Activity context, and otherwise a plain start without a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookReaderActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BookReaderActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookReaderActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BookReaderActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Example: an intent built with productId(42) carries 42 under the productId key, and
         * injectExtras_ copies it into productId when the reader starts.
         */
        public BookReaderActivity_ .IntentBuilder_ productId(long productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

    }

}
