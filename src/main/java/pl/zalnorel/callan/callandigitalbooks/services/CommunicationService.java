/*
 * Runs epub downloads and account refreshes as a started service, and also hands itself to bound
 * clients through a binder. onStartCommand reads each intent's action. A download action with a
 * positive product id starts a background task, an account action starts a single refresh task,
 * and any other action goes to the IntentService queue. Each download task refreshes book data,
 * looks up the product's revision, streams the server file to local storage, registers it, and
 * sends local broadcasts for start, success, failure or cancel. Running downloads are kept by
 * product id in a shared map so that repeats are skipped, and each finished task stops its own
 * start id.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.CommunicationException;

/**
 * Intent service that downloads product files and synchronizes accounts
 */
@EIntentService
public class CommunicationService extends IntentService {

    /**
     * Action for a single product download; the product id travels as a long in the PRODUCT_ID
     * extra.
     */
    public static final String INTENT_DOWNLOAD_PRODUCT = "pl.zalnorel.callan.DOWNLOAD_PRODUCT";
    public static final String PRODUCT_ID = "productId";
    /**
     * Action that starts an account refresh on a pool thread; a request that arrives while one is
     * running is dropped.
     */
    public static final String INTENT_UPDATE_ACCOUNTS = "pl.zalnorel.callan.UPDATE_ACCOUNS";
    /** Running epub download tasks by product id */
    private Map<Long, AsyncTask> currentEpubDownloadTasks = Collections.synchronizedMap(new HashMap<Long, AsyncTask>());
    /** Injected communication helper */
    @Bean
    CommunicationProtocols communication;
    /**
     * Supplies the book data refresh, the account refresh and the account updates used by both
     * kinds of task.
     */
    @Bean
    CdrmCommunicationService cdrmCommunicationService;
    /** Database helper */
    private DbHelper dbHelper;
    /** File system helper */
    private FilesystemHelper filesystemHelper;
    /**
     * The account refresh that is running, or null; it is set and cleared on the main thread, so
     * at most one refresh runs at a time.
     */
    private AsyncTask<Void, Void, Object> accountSynchronizationTask = null;

    /**
     * Runs on the IntentService worker when the generated subclass matches its action, and only
     * starts the asynchronous account update.
     */
    @ServiceAction
    public void updateAccountDataByIntent() {
        cdrmCommunicationService.updateAccountDataAsync();
    }

    /**
     * Lets a bound client check for a running download of a product; it returns null when none is
     * in the map, for example after the task has finished and removed itself.
     */
    public AsyncTask<Void, Void, Long> findEpubDownloadTasks(long productId){
        return currentEpubDownloadTasks.get(productId);
    }

    /**
     * Callback for finished network task
     */
    public interface NetworkCallback<T> {
        /**
         * Handles finished download
         */
        void handleFinish(T object, Throwable exception);
    }

    /**
     * Instantiates communication service
     */
    public CommunicationService() {
        // Names the IntentService worker thread.
        super("AppCommunicationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers are built once per service instance from the application context; onDestroy
        // closes the database helper again.
        dbHelper = new DbHelper(getApplicationContext());
        filesystemHelper = new FilesystemHelper(getApplicationContext());
    }

    /**
     * onStartCommand handles its own actions and passes the others to super, so the IntentService
     * worker reaches this method only for those.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //managed with onStartCommand
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, as delivered when the system restarts a sticky service, or an intent
        // without an action only stops this start id.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(INTENT_DOWNLOAD_PRODUCT)) {
                long productId = intent.getLongExtra(PRODUCT_ID, -1);
                // The extra defaults to -1, so a missing id and any id of zero or below are
                // rejected at once.
                if (productId <= 0) {
                    stopSelf(startId);
                } else {
                    // The callback ends this start id once the task finishes or fails;
                    // stopSelf(int) stops the service only when this id is the latest one
                    // received.
                    downloadEpub(productId, new NetworkCallback<Long>() {
                        @Override
                        public void handleFinish(Long object, Throwable exception) {
                            stopSelf(startId);
                        }
                    });
                }
            } else if(intent.getAction().equals(INTENT_UPDATE_ACCOUNTS)){
                startAccountsSynchronizationTask(startId);
            } else {
                // Other actions, such as the generated account-data action, are queued by
                // IntentService and reach onHandleIntent on its worker.
                return super.onStartCommand(intent, flags, startId);
            }
        } else {
            stopSelf(startId);
        }

        // START_STICKY asks the system to restart the service after it is killed while started.
        return START_STICKY;
    }

    private void startAccountsSynchronizationTask(final int startId) {
        // A refresh is already running, so this request only releases its start id.
        if(accountSynchronizationTask != null){
            stopSelf(startId);
            return;
        }

        accountSynchronizationTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void[] params) {
                try {
                    cdrmCommunicationService.refreshAccounts();
                    // A non-null result marks success and null marks failure, though onPostExecute
                    // treats both alike.
                    return new Object();
                } catch (CommunicationException e) {
                    e.printStackTrace();
                } catch (Exception ignored){
                    //PASS
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object ignored) {
                // Cleared on the main thread before stopping, so the next account intent can start
                // a new refresh.
                accountSynchronizationTask = null;
                stopSelf(startId);
            }
        };
        // The pool executor lets this run beside the downloads instead of queuing behind them on
        // the serial executor.
        accountSynchronizationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads the product's epub file and registers it in the database
     */

    private void downloadEpub(final long productId, final NetworkCallback<Long> callback) {

        // Only one download runs per product: a repeated request returns here without creating a
        // task and without calling the callback.
        if (currentEpubDownloadTasks.get(productId) != null) {
            return;
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during the transfer; onPostExecute or
        // onCancelled, whichever ends the task, releases it.
        final PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "WAKE-LOCK" + productId);
        lock.acquire();
        AsyncTask<Void, Void, Long> downloadResourceTask = new AsyncTask<Void, Void, Long>() {

            // Holds the error caught in the background; onPostExecute hands it to the callback.
            private Exception exception;

            @Override
            protected Long doInBackground(Void[] params) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                BufferedInputStream input = null;
                InputStream fromServer = null;
                BufferedOutputStream output = null;
                File localEpubFile = null;
                try {
                    // Book data is refreshed first so that the row read below holds the product's
                    // current revision.
                    cdrmCommunicationService.updateBooksData();
                    db = dbHelper.getWritableDatabase();
                    // Downloads share the helper's database, so each holds a reference and its
                    // close below releases only that one.
                    db.acquireReference();
                    cursor = DbHelper.selectProductById(db, productId);
                    // An unknown product yields null, which onPostExecute reports as a failed
                    // download.
                    if (cursor.getCount() == 0) {
                        return null;
                    } else {
                        cursor.moveToFirst();
                        // The metricId column gives the revision whose file is written here and
                        // registered afterwards.
                        long newEpubRevisionId = cursor.getLong(cursor.getColumnIndex("metricId"));
                        localEpubFile = filesystemHelper.openMetricFile(productId, newEpubRevisionId);
                        // Any earlier file for this revision is removed, so the copy starts from
                        // an empty file.
                        if (localEpubFile.exists()) {
                            localEpubFile.delete();
                        }
                        fromServer = communication.readProductContent(productId).getInputStream();
                        input = new BufferedInputStream(
                                fromServer);
                        output = new BufferedOutputStream(new FileOutputStream(localEpubFile));
                        byte[] data = new byte[1024];
                        int numberOfReadBytes;
                        // Copies up to 1024 bytes at a time until read returns -1; cancellation is
                        // checked before each write, and a cancelled copy deletes its partial
                        // file.
                        while ((numberOfReadBytes = input.read(data)) > 0) {
                            if (isCancelled()) {
                                output.close();
                                FilesystemHelper.deleteFile(localEpubFile);
                                return null;
                            }
                            output.write(data, 0, numberOfReadBytes);
                        }
                        output.flush();
                        output.close();
                        // Registration happens only after the whole file has been flushed and
                        // closed.
                        DbHelper.registerProductDownloadedEpub(db, productId, newEpubRevisionId);
                        cdrmCommunicationService.updateAccountData();
                        return newEpubRevisionId;
                    }
                } catch (CommunicationException e) {
                    e.printStackTrace();
                    exception = e;
                    if(localEpubFile != null){
                        FilesystemHelper.deleteFile(localEpubFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    exception = e;
                    if(localEpubFile != null){
                        FilesystemHelper.deleteFile(localEpubFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                } finally {
                    // This cleanup runs on every path, including the early returns above.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fromServer != null) {
                        try {
                            fromServer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Long result) {
                try {
                    // The entry is removed first, so a new request for this product can start once
                    // listeners hear the result.
                    currentEpubDownloadTasks.remove(productId);
                    Intent intent;
                    // A revision id means success; null covers both an unknown product and any
                    // caught error.
                    if (result != null) {
                        intent = new Intent(AppEvents.BROADCAST_PRODUCT_DOWNLOADED);
                    } else {
                        intent = new Intent(AppEvents.BROADCAST_PRODUCT_DOWNLOAD_FAILED);
                    }
                    intent.putExtra(PRODUCT_ID, productId);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    // The callback receives the product id rather than the revision, plus any
                    // stored exception.
                    callback.handleFinish(productId, exception);
                } finally {
                    // Released in finally, so a callback or broadcast that throws cannot leave the
                    // wake lock held.
                    lock.release();
                }
            }

            @Override
            protected void onCancelled(Long result) {
                super.onCancelled(result);
                try {
                    currentEpubDownloadTasks.remove(productId);
                    callback.handleFinish(null, null);
                    Intent intent = new Intent(AppEvents.BROADCAST_PRODUCT_DOWNLOAD_CANCEL);
                    intent.putExtra(PRODUCT_ID, productId);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } finally {
                    lock.release();
                }
            }

        };
        // Stored before the task starts, so a second intent for this product is skipped and bound
        // clients can find the task.
        currentEpubDownloadTasks.put(productId, downloadResourceTask);

        // notify listeners that the download has started
        Intent intent = new Intent(AppEvents.BROADCAST_PRODUCT_DOWNLOAD_STARTED);
        intent.putExtra(PRODUCT_ID, productId);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        downloadResourceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Creates a new binder for each bind; clients call getService on it to reach methods such
        // as findEpubDownloadTasks directly.
        return new Binder();
    }

    /**
     * Returns this service binder
     */
    public class Binder extends android.os.Binder {
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }

}
