/*
 * Main book list screen for a logged-in user, wired through AndroidAnnotations. onCreate sends
 * users without stored credentials to LoginActivity; after the views are bound it builds the top
 * bar, the main content fragment, the player bottom sheet and the drawer's version, email and
 * pending-sync entry. Local broadcasts open a book or section, trigger a server sync and refresh
 * the drawer, and media player status broadcasts show or hide the player sheet. Drawer clicks
 * start syncs, the tutorial, contact, password change and logout. mediaControlsVisible and
 * dataSynchronized carry state between these callbacks.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.FragmentByTag;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.web.client.HttpServerErrorException;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService;
import pl.zalnorel.callan.callandigitalbooks.fragments.MainContentFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.MainContentFragment_;
import pl.zalnorel.callan.callandigitalbooks.fragments.PlayerControlsFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.ReadingTutorialFragment_;
import pl.zalnorel.callan.callandigitalbooks.fragments.TopBarFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ContactUsFragment_;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ExerciseSessionSyncDialogFragment;
import pl.zalnorel.callan.callandigitalbooks.fragments.dialogs.ExerciseSessionSyncDialogFragment_;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;
import pl.zalnorel.callan.callandigitalbooks.services.MediaService;

@EActivity(R.layout.activity_book_list)
public class BookListActivity extends FragmentActivity implements ReadingTutorialFragment.Host, PlayerControlsFragment.Host, ExerciseSessionSyncDialogFragment.Host {

  /**
   * Extra key that openBook reads from its broadcast. EXTRA_SECTION_ID plays the same role for
   * openExercise.
   */
  public final static String EXTRA_BOOK_ID = "pl.zalnorel.callan.extra.bookId";
  public final static String EXTRA_SECTION_ID = "pl.zalnorel.callan.extra.sectionId";

  @ViewById
  RelativeLayout bookListLayout;
  @ViewById
  DrawerLayout drawerLayout;
  @ViewById
  TextView drawerContactUs;
  @ViewById
  TextView drawerHowToUse;
  @ViewById
  TextView drawerSync;
  @ViewById
  TextView drawerMail;
  @ViewById
  TextView version;
  @StringRes(R.string.drawer_sync)
  String drawerSyncCommunicate;
  @StringRes(R.string.versionTemplate)
  String versionTemplate;
  @Bean
  CdrmCommunicationService communicationService;
  @Bean
  CspaService cspaService;
  /**
   * Tag lookups find fragments already held by the fragment manager, for example after recreation.
   * openTutorial and createMainContentFragment skip adding a second copy when these fields are
   * non-null.
   */
  @FragmentByTag(TAG_TUTORIAL_FRAG)
  ReadingTutorialFragment tutorialFragment;
  @FragmentByTag(TAG_EXERCISE_SYNC_DIALOG)
  ExerciseSessionSyncDialogFragment exerciseSessionSyncDialogFragment;
  @FragmentByTag(TAG_MAIN_CONTENT_FRAGMENT_TAG)
  MainContentFragment mainContentFragment;
  @FragmentById(R.id.topBarFragment)
  TopBarFragment topBar;

  private BottomSheetBehavior<View> mediaBottomSheetBehavior;
  private PropertiesHelper properties;
  private DbHelper dbHelper;

  private static final String TAG_MAIN_CONTENT_FRAGMENT_TAG = "TAG_MAIN_CONTENT_FRAGMENT";
  private static final String TAG_TUTORIAL_FRAG = "TAG_TUTORIAL";
  private static final String TAG_CONTACT_US_FRAGMENT = "TAG_CONTACT_US_FRAGMENT";
  private static final String TAG_EXERCISE_SYNC_DIALOG = "TAG_EXERCISE_SYNC_DIALOG";
  /**
   * True while the player sheet is shown collapsed or expanded. It gates expandPlayer and stops
   * repeated status broadcasts from forcing the sheet back to collapsed.
   */
  boolean mediaControlsVisible = false;
  private boolean hasPendingSynchronization = false;
  /**
   * Set only after a sync without exceptions. After that, refresh_books broadcasts are ignored for
   * this activity instance.
   */
  private boolean dataSynchronized = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    properties = new PropertiesHelper(getApplicationContext());
    // Without a stored dsk, LoginActivity is started and this activity is finished.
    if (!properties.hasDsk()) {
      startActivity(new Intent(getApplicationContext(), LoginActivity.class));
      finish();
    }
  }

  @AfterViews
  void connectServices() {
    // dbHelper is created after the views are bound; openBook and onDestroy both use it.
    dbHelper = new DbHelper(getApplicationContext());
  }

  @AfterViews
  void setupTopBar() {
    topBar.setHeader(getString(R.string.app_name));
    topBar.enableDrawerButton(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDrawer();
      }
    });
  }

  @AfterViews
  void createMainContentFragment() {
    // Keeps the fragment found by tag, so recreation does not add a second main content fragment
    // to the container.
    if (mainContentFragment != null) return;
    mainContentFragment = MainContentFragment_.builder().build();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.mainContentContainer, mainContentFragment, TAG_MAIN_CONTENT_FRAGMENT_TAG)
        .commit();
  }

  @AfterViews
  void setupPlayerSheet() {
    mediaBottomSheetBehavior = BottomSheetBehavior.from(
        findViewById(R.id.player_sheet)
    );
  }

  @AfterViews
  void displayAppVersion() {
    version.setText(String.format(versionTemplate, "3.9.2"));
  }

  /**
   * Runs once after the views are bound and again for each listed local broadcast, always on a
   * background thread. A null or empty list hides the drawer entry; for example, 3 sessions show
   * it with the count 3 formatted into drawerSyncCommunicate.
   */
  @AfterViews
  @Background
  @Receiver(actions = {
      "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED",
      "pl.zalnorel.callan.BROADCAST_SESSION_ADDED",
      "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS"
  }, local = true)
  void readSessionsToSyncForMenuDrawer() {
    List<ExerciseSession> sessions = cspaService.findSessionsToSync();
    if (sessions == null || sessions.isEmpty()) {
      updateDrawerSyncState(View.GONE, 0);
    } else {
      updateDrawerSyncState(View.VISIBLE, sessions.size());
    }
  }

  @UiThread
  public void updateDrawerSyncState(int visibility, int sessionsCount) {
    drawerSync.setText(String.format(drawerSyncCommunicate, sessionsCount));
    drawerSync.setVisibility(visibility);
  }

  private void openDrawer() {
    drawerLayout.openDrawer(Gravity.LEFT);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    dbHelper.close();
  }

  @Override
  public void closeTutorial(boolean reopenLater) {
    if (tutorialFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
      tutorialFragment = null;
      if (!reopenLater) {
        properties.setTutorialClosed();
      } else {
        properties.setTutorialOpened();
      }
    }
  }

  @Click(R.id.drawerHowToUse)
  void openTutorial() {
    // Ignores the click while a tutorial fragment is already shown.
    if (tutorialFragment != null) return;
    drawerLayout.closeDrawer(Gravity.LEFT);
    tutorialFragment = ReadingTutorialFragment_.builder().build();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.tutorial_container, tutorialFragment, TAG_TUTORIAL_FRAG)
        .commit();
  }

  /**
   * Has no local flag, so it listens for ordinary broadcasts rather than local ones. Only the
   * status "DISPOSED" hides the controls; any other status shows them.
   */
  @Receiver(actions = {"pl.zalnorel.callan.mediaPlayer.broadcast.status"})
  public void updatePlayerControls(@Receiver.Extra("argStatusName") String status) {
    if (status.equals("DISPOSED")) {
      showPlayerControls(false);
    } else {
      showPlayerControls(true);
    }
  }

  void queryMediaServiceForStatus() {
    // If starting the status request throws IllegalStateException, the player is treated as
    // disposed and the controls are hidden.
    try {
      MediaService.create(this).statusRequest().start();
    } catch (IllegalStateException e) {
      updatePlayerControls("DISPOSED");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume asks the media service for its status; the reply comes back through
    // updatePlayerControls.
    queryMediaServiceForStatus();
  }

  @Override
  public void expandPlayer() {
    // Expands only from the collapsed state while the controls are visible. Hidden or already
    // expanded sheets are left as they are.
    if (mediaControlsVisible && mediaBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
      mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  @Click(R.id.drawerSync)
  public void callToSyncExercises() {
    // After starting the CSPA sync, the drawer's pending count is refreshed when one of the CSPA
    // sync broadcasts reaches readSessionsToSyncForMenuDrawer.
    Crashlytics.log("sync ");
    CspaService_.intent(getApplicationContext())
        .syncExercises(false)
        .start();

    drawerLayout.closeDrawers();
  }

  @Click(R.id.drawerChangePassword)
  public void openPasswordChange() {
    ChangePasswordActivity_.intent(this)
        .start();
  }


  private void showPlayerControls(boolean show) {
    // Uses the playerPeek dimension as both the sheet's peek height and the list's bottom margin,
    // so the list ends above the collapsed player. When hiding, both are 0.
    int mediaPlayerControlHeight = show ? (int) getResources().getDimension(R.dimen.playerPeek) : 0;
    mediaBottomSheetBehavior.setPeekHeight(mediaPlayerControlHeight);
    CoordinatorLayout.LayoutParams layparams = (CoordinatorLayout.LayoutParams) bookListLayout
        .getLayoutParams();
    layparams.setMargins(0, 0, 0, mediaPlayerControlHeight);//left, top, right, and bottom.
    if (!show) {
      // setHideable(true) comes before setState because the bottom sheet only takes STATE_HIDDEN
      // when hideable.
      mediaBottomSheetBehavior.setHideable(true);
      mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
      mediaControlsVisible = false;
    } else {
      // Collapses and locks the sheet only on the change from hidden to shown, so a sheet the user
      // has expanded stays expanded on later status updates.
      if (!mediaControlsVisible) {
        mediaBottomSheetBehavior.setHideable(false);
        mediaBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mediaControlsVisible = true;
        findViewById(R.id.coordinator).requestLayout();
      }
    }
  }

  /**
   * Runs after the views are bound, on every PRODUCTS_UPDATED local broadcast and after each sync
   * attempt.
   */
  @Receiver(actions = "pl.zalnorel.callan.communication.PRODUCTS_UPDATED", local = true)
  @AfterViews
  void updateUserInfo() {
    String email = properties.getEmail();
    drawerMail.setText(email);
  }

  @Background
  void doSyncServerData() {
    String errorMessage = null;
    Exception error = null;
    try {
      CspaService_.intent(getApplicationContext())
          .syncExercises(false)
          .start();
      communicationService.updateAccountData();
      communicationService.updateBooksData();
      communicationService.syncNotifications();
    } catch (HttpServerErrorException e) {
      errorMessage = CommunicationProtocols.translateErrorToMessage(e);
      error = e;
    } catch (Exception e) {
      error = e;
      e.printStackTrace();
    }
    updateViewsAfterSync(error, errorMessage);
  }

  @UiThread
  void updateViewsAfterSync(Exception error, String errorMessage) {
    // A failed sync shows a toast and leaves dataSynchronized false, so a later refresh_books
    // broadcast retries. The email is refreshed in both cases.
    if (error != null) {
      showCommunicationError(errorMessage, error);
    } else {
      dataSynchronized = true;
    }
    updateUserInfo();
  }

  @Receiver(actions = "pl.zalnorel.callan.refresh_books", local = true)
  public void synchronizeServerData() {
    // Once a sync has succeeded, the call returns at once. If the bean is still null, it only sets
    // hasPendingSynchronization.
    if (dataSynchronized) return;
    if (communicationService == null) {
      hasPendingSynchronization = true;
    } else {
      doSyncServerData();
    }
  }

  private void showCommunicationError(String message, Exception error) {
    Toast.makeText(getApplicationContext(), R.string.communicationErrorNotification,
        Toast.LENGTH_LONG).show();
  }

  @Receiver(actions = "pl.zalnorel.callan.broadcast.openBook", local = true)
  public void openBook(@Receiver.Extra(EXTRA_BOOK_ID) long bookId) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor productCursor = null;
    try {
      productCursor = DbHelper.selectProductById(db, bookId);
      productCursor.moveToFirst();
      boolean hasProduct = productCursor.getInt(
          productCursor.getColumnIndex("has_product")) != 0;
      boolean deviceCurrentAssigned = productCursor.getInt(
          productCursor.getColumnIndex("current_device_assigned")) != 0;
      productCursor.close();
      boolean isDownloaded = false;
      if (hasProduct && deviceCurrentAssigned) {
        productCursor = DbHelper.selectDownloadedEpub(db, bookId);
        if (productCursor.moveToFirst()
            && !productCursor.isNull(productCursor.getColumnIndex("mnb"))) {
          isDownloaded = true;
        }
      }
      if (isDownloaded) {
        BookReaderActivity_.intent(this)
            .productId(bookId)
            .start();
      } else {
        BookDetailsActivity_.intent(this)
            .productId(bookId)
            .start();
      }
    } finally {
      if (productCursor != null) {
        productCursor.close();
      }
      db.close();
    }
  }

  @Receiver(actions = "pl.zalnorel.callan.broadcast.openSection", local = true)
  public void openExercise(@Receiver.Extra(EXTRA_SECTION_ID) long sectionId) {
    SectionExercisesActivity_.intent(this)
        .sectionId(sectionId)
        .start();
  }

  @Click(R.id.drawerContactUs)
  void openContactUs() {
    drawerLayout.closeDrawers();
    ContactUsFragment_.builder().build()
        .show(getSupportFragmentManager(), TAG_CONTACT_US_FRAGMENT);
  }

  @Click(R.id.drawerLogout)
  void logout() {
    // The dialog is kept in a field so closeSyncDialog can clear it. The logout itself happens in
    // doLogout.
    exerciseSessionSyncDialogFragment = ExerciseSessionSyncDialogFragment_.builder().build();
    exerciseSessionSyncDialogFragment
        .show(getSupportFragmentManager(), TAG_EXERCISE_SYNC_DIALOG);
    drawerLayout.closeDrawers();
  }

  @Override
  public void doLogout() {
    BookApplication app = (BookApplication) getApplication();
    app.deleteApplicationData();
    Intent mStartActivity = getBaseContext().getPackageManager()
        .getLaunchIntentForPackage(getBaseContext().getPackageName());

    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    finish();
    System.runFinalization();
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  @Override
  public void closeSyncDialog() {
    exerciseSessionSyncDialogFragment = null;
  }

  @Click(R.id.drawerRefresh)
  void refreshAccount() {
    drawerLayout.closeDrawers();

    Intent intent = new Intent(getApplicationContext(), CommunicationService_.class);
    intent.setAction("pl.zalnorel.callan.UPDATE_ACCOUNS");
    startService(intent);


    doSyncServerData();

  }

  @Override
  public void switchPlaylistMode(boolean checked) {
  }

}
