/*
 * Shows one product's details and keeps that screen in step with the app, using AndroidAnnotations
 * around BookDetailsActivity. onCreate reads the productId extra, looks up the communication bean
 * and registers a local receiver for product and download broadcasts. It then sets the layout, and
 * the view-changed notifier calls onViewChanged, which binds views and button clicks and runs the
 * base setup chain. Some base methods are overridden so they run on the UI thread or on a
 * background executor. IntentBuilder_ builds the launch intent, and it shares the PRODUCT_ID_EXTRA
 * key with the extras reader and with the receiver.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.fragments.TopBarFragment;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;

public final class BookDetailsActivity_ extends BookDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the intent builder's productId(), injectExtras_ and the broadcast receiver, so
     * all three read and write the same extra.
     */
    public final static String PRODUCT_ID_EXTRA = "productId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Forwards every matching local broadcast to onProductDataUpdate. A broadcast without extras
     * falls back to an empty Bundle, so getLong returns 0 and onProductDataUpdate receives
     * productId 0.
     */
    private final BroadcastReceiver productDataUpdateReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            final long productId = extras.getLong(PRODUCT_ID_EXTRA);
            onProductDataUpdate(productId);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one, so the listener registration
        // inside init_ goes to onViewChangedNotifier_. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so productId and cdrmCommunication are set before the base
        // class's onCreate code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_ has registered this activity as a listener. The setContentView
        // override calls notifyViewChanged, which is what triggers onViewChanged.
        setContentView(R.layout.activity_book_details);
    }

    /**
     * The unchecked cast only fails at the caller's assignment, so an id that names a view of
     * another type shows up as a ClassCastException in onViewChanged.
     */
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cdrmCommunication = CdrmCommunicationService_.getInstance_(this);
        injectExtras_();
        intentFilter_.addAction("pl.zalnorel.callan.communication.PRODUCTS_UPDATED");
        intentFilter_.addAction("pl.zalnorel.callan.PRODUCT_DOWNLOAD_STARTED");
        intentFilter_.addAction("pl.zalnorel.callan.PRODUCT_DOWNLOADED");
        intentFilter_.addAction("pl.zalnorel.callan.PRODUCT_DOWNLOAD_CANCEL");
        intentFilter_.addAction("pl.zalnorel.callan.PRODUCT_DOWNLOAD_FAILED");
        // Registered once per onCreate and unregistered in onDestroy, so the receiver lives as
        // long as the activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(productDataUpdateReceiver_, intentFilter_);
    }

    /**
     * Each setContentView variant notifies listeners after the base call, so views are rebound
     * whenever the content view is replaced.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Binds the layout's views to the base class fields. Click listeners are attached only to
     * buttons that exist, so a layout without one of these ids leaves that field null and adds no
     * listener. The setup calls then run in a fixed order ending in doDataReload, after the views
     * and the top bar fragment are available.
     */
    public void onViewChanged(HasViews hasViews) {
        this.bookTitle = ((TextView) hasViews.internalFindViewById(R.id.bookTitle));
        this.bookDescription = ((TextView) hasViews.internalFindViewById(R.id.bookDescription));
        this.openButton = ((Button) hasViews.internalFindViewById(R.id.openButton));
        this.openDescription = ((TextView) hasViews.internalFindViewById(R.id.openDescription));
        this.downloadButton = ((Button) hasViews.internalFindViewById(R.id.downloadButton));
        this.downloadSection = hasViews.internalFindViewById(R.id.downloadSection);
        this.cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancelButton));
        this.deleteButton = ((Button) hasViews.internalFindViewById(R.id.deleteButton));
        this.beforeSpace = hasViews.internalFindViewById(R.id.beforeSpace);
        this.afterSpace = hasViews.internalFindViewById(R.id.afterSpace);
        this.hidingLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.hidingLayout));
        this.descriptionScroll = ((ScrollView) hasViews.internalFindViewById(R.id.descriptionScroll));
        this.bookCover = ((ImageView) hasViews.internalFindViewById(R.id.bookCover));
        if(cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    onCancelClick();

                }

            });
        }
        if(downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    onDownloadClick();

                }

            });
        }
        if(openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    onOpenClick();

                }

            });
        }
        if(deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    onDeleteClick();

                }

            });
        }
        topBar = ((TopBarFragment) findSupportFragmentById(R.id.topBarFragment));
        prepareServices();
        prepareHolder();
        configureTopBar();
        assignChangeListeners();
        hideAll();
        doDataReload();

    }

    private androidx.fragment.app.Fragment findSupportFragmentById(int resId) {
        return getSupportFragmentManager().findFragmentById(resId);
    }

    /**
     * Sets productId only when the key is present. An intent without it leaves the field at its
     * current value instead of resetting it to 0.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras.getLong(PRODUCT_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras on setIntent, so a new intent sent to this instance updates productId.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras_();
    }

    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productDataUpdateReceiver_);
        super.onDestroy();
    }

    /**
     * Hands the base method to UiThreadExecutor so it runs on the main thread, whichever thread
     * calls it. fillData and showCommunicationError below follow the same pattern.
     */
    void displayData() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                BookDetailsActivity_.super.displayData();
            }
        }, 0L);
    }

    void fillData() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                BookDetailsActivity_.super.fillData();
            }
        }, 0L);
    }

    void showCommunicationError() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                BookDetailsActivity_.super.showCommunicationError();
            }
        }, 0L);
    }

    /**
     * Runs the base method on a background thread, one load at a time; any throwable goes to the
     * default uncaught handler.
     */
    void loadDataFromDb() {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadDataFromDb") {

            public void execute() {
                try {
                    BookDetailsActivity_.super.loadDataFromDb();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Runs the base download request on the background executor. Any throwable is passed to the
     * default uncaught exception handler instead of being dropped by the executor.
     */
    void requestForProductDownload() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    BookDetailsActivity_.super.requestForProductDownload();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BookDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookDetailsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BookDetailsActivity_.class);
            this.fragmentSupport = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, then platform fragment (with the
         * last options), then an Activity context via ActivityCompat. A non-Activity context
         * cannot receive a result, so it falls back to startActivity and requestCode is not used.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id as a long under PRODUCT_ID_EXTRA. For example, productId(42) makes
         * injectExtras_ set productId to 42 in the started activity.
         */
        public IntentBuilder_ productId(long productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

    }

}
