/*
 * Adds the wiring for the book list screen on top of BookListActivity. onCreate makes its own
 * OnViewChangedNotifier current while init_ loads strings and services and registers six broadcast
 * receivers, then sets the layout. The setContentView overrides then fire onViewChanged, which
 * binds views, click handlers and fragments before running the parent's setup calls in a fixed
 * order. The receivers pass broadcasts on to parent methods, and onDestroy unregisters all of
 * them. Several parent methods are overridden so their bodies run on the main thread or on a
 * background executor, and IntentBuilder_ builds the intent that starts this screen.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_;
import pl.zalnorel.callan.callandigitalbooks.fragments.MainContentFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.TopBarFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ExerciseSessionSyncDialogFragment;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;

public final class BookListActivity_ extends BookListActivity implements HasViews, OnViewChangedListener {

	/**
	 * Collects the listeners registered while it is the current notifier; notifyViewChanged later
	 * calls each of them with this activity so they can look up views.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Each filter starts empty until init_ adds its actions, and is paired with the receiver
	 * declared right after it; this one gets three actions, all routed to
	 * readSessionsToSyncForMenuDrawer.
	 */
	private final IntentFilter sessionsToSyncFilter_ = new IntentFilter();
	private final BroadcastReceiver readSessionsToSyncForMenuDrawerReceiver_ = new BroadcastReceiver() {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			readSessionsToSyncForMenuDrawer();
		}
	};
	private final IntentFilter playerStatusFilter_ = new IntentFilter();
	private final BroadcastReceiver updatePlayerControlsReceiver_ = new BroadcastReceiver() {

		public static final String ARG_STATUS_NAME_EXTRA = "argStatusName";

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			Intent intent_ = intent;
			// When the intent has no extras an empty Bundle is used instead, so getString yields
			// null rather than throwing, and updatePlayerControls then receives null.
			final String statusName = (((intent_.getExtras() == null)?(new Bundle()): intent_.getExtras())).getString(ARG_STATUS_NAME_EXTRA);
			updatePlayerControls(statusName);
		}
	};
	private final IntentFilter productsUpdatedFilter_ = new IntentFilter();
	private final BroadcastReceiver updateUserInfoReceiver_ = new BroadcastReceiver() {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			updateUserInfo();
		}
	};
	private final IntentFilter refreshBooksFilter_ = new IntentFilter();
	private final BroadcastReceiver synchronizeServerDataReceiver_ = new BroadcastReceiver() {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			synchronizeServerData();
		}
	};
	private final IntentFilter openBookFilter_ = new IntentFilter();
	private final BroadcastReceiver openBookReceiver_ = new BroadcastReceiver() {

		public static final String PL_ZALNOREL_CALLAN_EXTRA_BOOK_ID_EXTRA = "pl.zalnorel.callan.extra.bookId";

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			Intent intent_ = intent;
			// getLong returns 0 when the key is absent, so an openBook broadcast without the extra
			// calls openBook(0).
			final long bookId = (((intent_.getExtras() == null)?(new Bundle()): intent_.getExtras())).getLong(PL_ZALNOREL_CALLAN_EXTRA_BOOK_ID_EXTRA);
			openBook(bookId);
		}
	};
	private final IntentFilter openSectionFilter_ = new IntentFilter();
	private final BroadcastReceiver openExerciseReceiver_ = new BroadcastReceiver() {

		public static final String PL_ZALNOREL_CALLAN_EXTRA_SECTION_ID_EXTRA = "pl.zalnorel.callan.extra.sectionId";

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			Intent intent_ = intent;
			// Same fallback as for books: a missing sectionId extra reaches openExercise as 0.
			final long sectionId = (((intent_.getExtras() == null)?(new Bundle()): intent_.getExtras())).getLong(PL_ZALNOREL_CALLAN_EXTRA_SECTION_ID_EXTRA);
			openExercise(sectionId);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Making this notifier current before init_ means registerOnViewChangedListener(this)
		// attaches to it and not to whichever notifier was active before. The previous notifier is
		// restored once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Called after super.onCreate; the override below notifies listeners, so onViewChanged and
		// the setup it triggers run only once the layout exists and the parent's onCreate has
		// finished.
		setContentView(R.layout.activity_book_list);
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	private void init_(Bundle savedInstanceState) {
		Resources resources_ = this.getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The strings and both service instances are assigned before super.onCreate runs, so the
		// parent can already use them during its own onCreate.
		drawerSyncCommunicate = resources_.getString(R.string.drawer_sync);
		versionTemplate = resources_.getString(R.string.versionTemplate);
		communicationService = CdrmCommunicationService_.getInstance_(this);
		cspaService = CspaService_.getInstance_(this);
		sessionsToSyncFilter_.addAction("pl.zalnorel.callan.BROADCAST_SESSION_ADDED");
		sessionsToSyncFilter_.addAction("pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED");
		sessionsToSyncFilter_.addAction("pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS");
		playerStatusFilter_.addAction("pl.zalnorel.callan.mediaPlayer.broadcast.status");
		productsUpdatedFilter_.addAction("pl.zalnorel.callan.communication.PRODUCTS_UPDATED");
		refreshBooksFilter_.addAction("pl.zalnorel.callan.refresh_books");
		openBookFilter_.addAction("pl.zalnorel.callan.broadcast.openBook");
		openSectionFilter_.addAction("pl.zalnorel.callan.broadcast.openSection");
		// Five receivers go through LocalBroadcastManager and so only hear broadcasts sent through
		// it inside this app. The player-status receiver is registered on the activity itself and
		// gets broadcasts sent with Context.sendBroadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(readSessionsToSyncForMenuDrawerReceiver_, sessionsToSyncFilter_);
		this.registerReceiver(updatePlayerControlsReceiver_, playerStatusFilter_);
		LocalBroadcastManager.getInstance(this).registerReceiver(updateUserInfoReceiver_, productsUpdatedFilter_);
		LocalBroadcastManager.getInstance(this).registerReceiver(synchronizeServerDataReceiver_, refreshBooksFilter_);
		LocalBroadcastManager.getInstance(this).registerReceiver(openBookReceiver_, openBookFilter_);
		LocalBroadcastManager.getInstance(this).registerReceiver(openExerciseReceiver_, openSectionFilter_);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so replacing the content view rebinds all fields
		// and reattaches the click listeners through onViewChanged.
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

	/**
	 * There are three entry points, so the screen can be launched from a context, a platform
	 * fragment or a support fragment; the fragment variants let startForResult deliver the result
	 * to that fragment.
	 */
	public static BookListActivity_.IntentBuilder_ intent(Context context) {
		return new BookListActivity_.IntentBuilder_(context);
	}

	public static BookListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
		return new BookListActivity_.IntentBuilder_(fragment);
	}

	public static BookListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new BookListActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// internalFindViewById returns null for ids missing from the current layout. Those fields
		// stay null, and the checks below skip their click listeners.
		drawerMail = ((TextView) hasViews.internalFindViewById(R.id.drawerMail));
		drawerHowToUse = ((TextView) hasViews.internalFindViewById(R.id.drawerHowToUse));
		drawerContactUs = ((TextView) hasViews.internalFindViewById(R.id.drawerContactUs));
		drawerSync = ((TextView) hasViews.internalFindViewById(R.id.drawerSync));
		version = ((TextView) hasViews.internalFindViewById(R.id.version));
		drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
		bookListLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bookListLayout));
		// These three views only receive click handlers and are not kept in fields.
		View view_ = hasViews.internalFindViewById(R.id.drawerChangePassword);
		View view1_ = hasViews.internalFindViewById(R.id.drawerLogout);
		View view2_ = hasViews.internalFindViewById(R.id.drawerRefresh);
		if (drawerHowToUse!= null) {
			drawerHowToUse.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					openTutorial();
				}

			}
			);
		}
		if (drawerSync!= null) {
			drawerSync.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					callToSyncExercises();
				}

			}
			);
		}
		if (view_ != null) {
			view_.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					openPasswordChange();
				}

			}
			);
		}
		if (drawerContactUs!= null) {
			drawerContactUs.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					openContactUs();
				}

			}
			);
		}
		if (view1_ != null) {
			view1_.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					logout();
				}

			}
			);
		}
		if (view2_ != null) {
			view2_.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					refreshAccount();
				}

			}
			);
		}
		// Fragments are looked up after the views. The tag lookups return null when no fragment
		// with that tag is in the manager, so these fields may be null.
		topBar = ((TopBarFragment) findSupportFragmentById(R.id.topBarFragment));
		tutorialFragment = ((ReadingTutorialFragment) findSupportFragmentByTag("TAG_TUTORIAL"));
		mainContentFragment = ((MainContentFragment) findSupportFragmentByTag("TAG_MAIN_CONTENT_FRAGMENT"));
		exerciseSessionSyncDialogFragment = ((ExerciseSessionSyncDialogFragment) findSupportFragmentByTag("TAG_EXERCISE_SYNC_DIALOG"));
		// These setup calls run in this order, after every field above is assigned.
		// readSessionsToSyncForMenuDrawer is the overridden version below, so it returns at once
		// and does its work on a background thread.
		connectServices();
		setupTopBar();
		createMainContentFragment();
		setupPlayerSheet();
		displayAppVersion();
		readSessionsToSyncForMenuDrawer();
		updateUserInfo();
	}

	private androidx.fragment.app.Fragment findSupportFragmentById(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	private androidx.fragment.app.Fragment findSupportFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onDestroy() {
		// Each receiver is unregistered through the same manager that registered it in init_, and
		// this happens before the parent's onDestroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(readSessionsToSyncForMenuDrawerReceiver_);
		this.unregisterReceiver(updatePlayerControlsReceiver_);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateUserInfoReceiver_);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(synchronizeServerDataReceiver_);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(openBookReceiver_);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(openExerciseReceiver_);
		super.onDestroy();
	}

	@Override
	public void updateDrawerSyncState(final int state, final int sessionsToSync) {
		// Queues the parent's implementation on the main thread with no delay, so this can be
		// called from background work while the drawer views are still touched only on the UI
		// thread.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				BookListActivity_.super.updateDrawerSyncState(state, sessionsToSync);
			}
		}
		, 0);
	}

	@Override
	void updateViewsAfterSync(final Exception ex, final String msg) {
		// Same main-thread hand-off, for the views that are updated with the sync's exception and
		// message.
		UiThreadExecutor.runTask("", new Runnable() {

			@Override
			public void run() {
				BookListActivity_.super.updateViewsAfterSync(ex, msg);
			}
		}
		, 0);
	}

	@Override
	void readSessionsToSyncForMenuDrawer() {
		// Runs the parent's body on the background executor, with an empty id and serial and no
		// delay, so callers, including the receiver above and onViewChanged, return at once.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			public void execute() {
				try {
					BookListActivity_.super.readSessionsToSyncForMenuDrawer();
				} catch (Throwable e) {
					// A Throwable from the background work is passed to the default
					// uncaught-exception handler instead of being dropped inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	void doSyncServerData() {
		// Server data sync likewise runs off the main thread, with the same error forwarding.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			public void execute() {
				try {
					BookListActivity_.super.doSyncServerData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	/**
	 * Holds at most one fragment. startForResult checks the support fragment first, then the
	 * platform fragment, then whether the context is an Activity.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<BookListActivity_.IntentBuilder_>
	{

		private Fragment fragment;
		private androidx.fragment.app.Fragment fragmentSupport;

		public IntentBuilder_(Context context) {
			super(context, BookListActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity becomes the builder's context, so the fragment must already
			// be attached.
			super(fragment.getActivity(), BookListActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), BookListActivity_.class);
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
					// Only an Activity context can receive a result; any other context starts the
					// screen plainly and ignores the request code.
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
