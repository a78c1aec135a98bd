/*
 * Shows one product's cover, title and description, and decides which download, open, delete or
 * cancel controls appear. A reload happens after the views are bound, again once
 * CommunicationService is connected, and again on any local product broadcast for this productId.
 * Each reload reads the product row and its downloaded-epub row on a serial background queue into
 * the resolver and the flags, then fills the views on the UI thread. A download click either asks
 * the cdrm service for the product and then starts the download service, or starts the service
 * directly for a preview.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.fragments.TopBarFragment;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.BookDetailsDataResolver;

@EActivity(R.layout.activity_book_details)
public class BookDetailsActivity extends FragmentActivity {

    /**
     * Identifies the product shown; broadcasts carrying any other id are ignored.
     */
    @Extra
    long productId;

    @FragmentById(R.id.topBarFragment)
    TopBarFragment topBar;

    @Bean
    CdrmCommunicationService cdrmCommunication;

    @ViewById
    ImageView bookCover;

    @ViewById
    TextView bookTitle;
    @ViewById
    TextView bookDescription;
    @ViewById
    TextView openDescription;

    @ViewById
    Button downloadButton;
    @ViewById
    Button openButton;
    @ViewById
    Button deleteButton;
    @ViewById
    Button cancelButton;
    @ViewById
    ScrollView descriptionScroll;
    @ViewById
    View beforeSpace;


    @ViewById
    View downloadSection;

    @ViewById
    ViewGroup hidingLayout;

    @ViewById
    View afterSpace;

    /**
     * Local broadcasts only; a reload happens just when the broadcast's productId equals this
     * screen's.
     */
    @Receiver(actions = {AppEvents.BROADCAST_PRODUCT_DOWNLOAD_CANCEL, AppEvents.BROADCAST_PRODUCT_DOWNLOADED, AppEvents.BROADCAST_PRODUCTS_UPDATED, AppEvents.BROADCAST_PRODUCT_DOWNLOAD_STARTED, AppEvents.BROADCAST_PRODUCT_DOWNLOAD_FAILED}, local = true)
    void onProductDataUpdate(@Receiver.Extra("productId") long productId){
        if(productId == this.productId){
            doDataReload();
        }
    }

    private DbHelper dbHelper;
    private BookDetailsDataResolver bookDataSolver;

    private PropertiesHelper properties;
    private CommunicationService communicationService;
    /**
     * Starts false and is refreshed only while the communication service is bound.
     */
    private boolean isDownloading ;
    private boolean isDownloaded = false;
    private boolean hasKey = false;
    /**
     * Once set, later reloads no longer move the description scroll, so the automatic scroll
     * happens once per activity instance.
     */
    private boolean scrollUpdated = false;
    private Handler handler = new Handler();
    /**
     * Half of the cover height; for a 600 px cover the description scrolls to 300.
     */
    private int expectedScroll;
    private int coverImageHeight;
    private int currentInfoSize;

    private Runnable scrollUpdater = new Runnable() {
        @Override
        public void run() {
            updateScroll();
        }
    };

    /**
     * The download-in-progress state can only be read from the service, so a reload is triggered
     * as soon as the binding completes.
     */
    private ServiceConnection communicationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CommunicationService.Binder binder = (CommunicationService.Binder) service;
            communicationService = binder.getService();

            doDataReload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            communicationService = null;
        }

    };

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binding is released in onDestroy.
     */
    @AfterViews
    void prepareServices(){
        dbHelper = new DbHelper(getApplicationContext());
        properties = new PropertiesHelper(getApplicationContext());

        Intent i = new Intent(getApplicationContext(), CommunicationService_.class);
        bindService(i, communicationServiceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * loadDataFromDb fills this resolver, and the resolver also shows the cover in bookCover.
     */
    @AfterViews
    void prepareHolder(){
        bookDataSolver = new BookDetailsDataResolver();
        bookDataSolver.setBookImage(bookCover);
    }

    @AfterViews
    void configureTopBar(){
        topBar.setHeader(getString(R.string.app_name));
    }

    @AfterViews
    void assignChangeListeners(){
        // Both listeners re-measure a height and rebuild the spacer and the scroll target whenever
        // the cover or the button area changes size.
        bookCover.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                coverImageHeight = Math.abs(top - bottom);
                updateScrollLayout();
            }
        });

        hidingLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                currentInfoSize = Math.abs(top - bottom);
                updateScrollLayout();
            }
        });
    }

    /**
     * The spacer above the description is made exactly as tall as the cover, so the text starts
     * below the image. Scrolling by half the cover height then uncovers part of the description.
     */
    private void updateScrollLayout(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, coverImageHeight);
        beforeSpace.setLayoutParams(params);

        expectedScroll = coverImageHeight / 2;

        // Removing before posting collapses a burst of layout changes into one scroll, 500 ms
        // after the last one.
        handler.removeCallbacks(scrollUpdater);
        handler.postDelayed(scrollUpdater, 500);
    }

    /**
     * Every control starts hidden until fillData has the loaded state to decide from.
     */
    @AfterViews
    void hideAll(){
        downloadSection.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        openDescription.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * The serial key makes reloads from the views, the binding, broadcasts and deletes run one
     * after another, never in parallel.
     */
    @Background(serial = "loadDataFromDb")
    void loadDataFromDb(){
        Cursor c = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try{
            c = DbHelper.selectProductById(db, productId);
            // When the product row is missing, the screen shows a toast and finishes; the finally
            // block still closes the cursor and the database.
            if(!c.moveToFirst()){
                showBookNotExists();
                return;
            }

            bookDataSolver.fillDataByCursor(c);

            // The first cursor is closed here because c is about to be reassigned, and the finally
            // block only closes the last one.
            c.close();

            // The epub row is looked up by product and by the metric id that the resolver has just
            // read.
            c = DbHelper.selectDownloadedEpub(db, productId, bookDataSolver.getMetricId());
            // When a closed cursor comes back, the load ends without calling displayData.
            if(c.isClosed()){
                return;
            }

            if(c.moveToFirst()){
                // hasKey only records whether the mnb column holds a value.
                isDownloaded = c.getInt(c.getColumnIndex("downloaded")) != 0;
                hasKey = !c.isNull(c.getColumnIndex("mnb"));
            }else{
                // No row, as after a delete: the flags of an earlier load no longer hold.
                isDownloaded = false;
                hasKey = false;
            }
            // If the service is not bound yet, isDownloading keeps its earlier value; the bind
            // callback reloads again later.
            if(communicationService != null) {
                isDownloading = communicationService.findEpubDownloadTasks(productId) != null;
            }
        }finally{
            if(c != null){
                c.close();
            }
            // Loads run one at a time, so closing here cannot cut off another load's queries.
            db.close();
        }

        displayData();
    }

    @UiThread
    void showBookNotExists(){
        Toast.makeText(getApplicationContext(), R.string.bookNotExists, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The scroll is scheduled once now and again after the cover finishes loading, because the
     * loaded image changes the cover height.
     */
    @UiThread
    void displayData(){
        handler.removeCallbacks(scrollUpdater);
        handler.postDelayed(scrollUpdater, 500);

        bookDataSolver.updateCoverImage(new CommunicationService.NetworkCallback() {
            @Override
            public void handleFinish(Object result, Throwable error) {
                handler.removeCallbacks(scrollUpdater);
                handler.postDelayed(scrollUpdater, 500);
            }
        });

        fillData();
    }

    @AfterViews
    void doDataReload(){
        loadDataFromDb();
    }

    public void updateScroll(){
        // Guarded so that repeated layout passes and reloads scroll only the first time.
        if(scrollUpdated)return;
        scrollUpdated = true;

        descriptionScroll.smoothScrollTo(0, expectedScroll);
    }

    /**
     * While downloading, only the download section shows. A downloaded book shows open and delete,
     * labelled full if a key exists and demo otherwise. A demo also offers a download when the
     * device is assigned or free shares remain. For a book that is not downloaded, the checks
     * below run in order and later ones override the label and text. For example, a book with a
     * product, zero free shares and an unassigned device gets downloadPreview with the no-shares
     * text.
     */
    @UiThread
    void fillData(){
        bookTitle.setText(bookDataSolver.getName());
        bookDescription.setText(bookDataSolver.getDescription());

        if(isDownloading){
            downloadSection.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            openDescription.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }else{
            // Made visible here; only the assigned-device branches hide it again.
            openDescription.setVisibility(View.VISIBLE);
            downloadSection.setVisibility(View.GONE);

            if(isDownloaded) {
                openButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);

                if(hasKey) {
                    openButton.setText(R.string.openFullBook);
                    downloadButton.setVisibility(View.GONE);
                    openDescription.setVisibility(View.GONE);
                }else{
                    openButton.setText(R.string.openDemoBook);
                    openDescription.setVisibility(View.GONE);

                    if(bookDataSolver.isCurrentDeviceAssigned()) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText(R.string.downloadBook);
                        openDescription.setVisibility(View.GONE);
                    }else if(bookDataSolver.isHasProduct() && bookDataSolver.getNotAssignedShares() > 0){
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText(R.string.downloadBook);
                                openDescription.setVisibility(View.VISIBLE);
                        openDescription.setText(getString(R.string.bookAssigmentDescHasShares, bookDataSolver.getNotAssignedShares()));
                    }
                }
            }else{
                openButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                if (bookDataSolver.isCurrentDeviceAssigned()) {
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.downloadBook);
                    openDescription.setVisibility(View.GONE);
                }

                if(bookDataSolver.isHasProduct() && bookDataSolver.getNotAssignedShares() > 0){
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.downloadBook);
                    openDescription.setText(getString(R.string.bookAssigmentDescHasShares, bookDataSolver.getNotAssignedShares()));
                }

                //Book has product, user has 0 free shares, current device is not assigned.
                if(bookDataSolver.isHasProduct() && bookDataSolver.getNotAssignedShares() < 1 && !bookDataSolver.isCurrentDeviceAssigned()){
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.downloadPreview);
                    openDescription.setText(getString(R.string.bookAssigmentNoShares));
                }
                //Book has no product connected
                if(!bookDataSolver.isHasProduct()){
                    //download preview, open description=bookAssigmentDescNoProduct
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.downloadPreview);
                    openDescription.setText(getString(R.string.bookAssigmentDescNoProduct));
                }
            }
        }

        // Asks for a layout pass, so a height change in the button area reaches its layout
        // listener and updates the spacer and scroll.
        hidingLayout.requestLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the helper opened in prepareServices; loads and deletes also close their own
        // database handles.
        dbHelper.close();

        unbindService(communicationServiceConnection);
    }

    @Click(R.id.cancelButton)
    void onCancelClick(){
        if(communicationService != null) {
            AsyncTask<Void, Void, Long> dlTask = communicationService.findEpubDownloadTasks(productId);
            if (dlTask != null) {
                // cancel(true) may interrupt the running task; this method changes no view itself.
                dlTask.cancel(true);
            }
        }
    }

    @Click(R.id.downloadButton)
    void onDownloadClick(){
        // Prevents a second download while one is running, and any download before the service is
        // bound.
        if(isDownloading || communicationService == null){
            return;
        }

        // The progress section is shown at once, before the background request finishes.
        downloadSection.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        openDescription.setVisibility(View.GONE);

        //Are there free shares?
        if(bookDataSolver.isCurrentDeviceAssigned()) { //Device is assigned
            requestForProductDownload();//Immediately send product request
        }else if(bookDataSolver.isHasProduct() && bookDataSolver.getNotAssignedShares() > 0){  //product family with free shares
                requestForProductDownload();//Send product request
        }else {//Preview only. Either product not exists or has no free shares
            downloadProduct();//JUST download product
        }
    }

    @Click(R.id.openButton)
    void onOpenClick(){
        BookReaderActivity_.intent(this).productId(productId).start();
        finish();
    }

    @Click(R.id.deleteButton)
    void onDeleteClick(){
        // Deleting is allowed only for a finished download that is not in progress.
        if(isDownloading || !isDownloaded){
            return;
        }

        // The files are removed on the UI thread, and the following reload refreshes the buttons.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            cdrmCommunication.removeAllProductFiles(db, productId);
        }finally {
            db.close();
        }

        doDataReload();
    }

    /**
     * Starts the download service with the DOWNLOAD_PRODUCT action and the productId extra;
     * progress then arrives through the product broadcasts.
     */
    private void downloadProduct(){
        Intent i = new Intent(getApplicationContext(), CommunicationService_.class);
        i.setAction("pl.zalnorel.callan.DOWNLOAD_PRODUCT");
        i.putExtra("productId", productId);

        startService(i);
    }

    /**
     * Runs in the background. The download starts only if the cdrm request returns without an
     * exception. On failure, fillData redraws the buttons from the unchanged flags, undoing what
     * onDownloadClick hid, and a toast reports the error.
     */
    @Background
    void requestForProductDownload(){
        try{
            cdrmCommunication.requestProduct(productId);
        }catch(Exception ex){
            fillData();
            showCommunicationError();
            return;
        }

        //After success call product download
        downloadProduct();//Start product download service
    }

    @UiThread
    void showCommunicationError(){
        Toast.makeText(getApplicationContext(), R.string.communicationErrorNotification, Toast.LENGTH_LONG).show();
    }
}
