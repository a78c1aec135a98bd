/*
 * Subclass that sets up DownloadService's injected fields and turns intents into method calls.
 * onCreate fetches the system DownloadManager and the offline helper, then calls init to open the
 * database, all before the parent onCreate. onHandleIntent matches the action string to one of the
 * two actions, reads its long extra and calls the method on the intent worker thread.
 * IntentBuilder_ builds intents with the same action and extra names.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ServiceIntentBuilder;

import pl.zalnorel.callan.callandigitalbooks.utils.OfflineContentAccessHelper_;

public final class DownloadService_
    extends DownloadService {

    public final static String ACTION_SYNC_PLAYLIST_DOWNLOAD_STATE = "syncPlaylistDownloadState";

    public final static String ACTION_HANDLE_DOWNLOAD_COMPLETE = "handleDownloadComplete";

    public final static String PLAYLIST_ID_EXTRA = "playlistId";

    public final static String DOWNLOAD_ID_EXTRA = "downloadId";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        downloadManager = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
        offlineContentAccessHelper = OfflineContentAccessHelper_.getInstance_(this);
        // init must run after the fields above are set, and before any intent is handled, since it
        // opens the database helper.
        init();
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return ;
        }
        String action = intent.getAction();
        if (ACTION_SYNC_PLAYLIST_DOWNLOAD_STATE.equals(action)) {
            Bundle extras_ = intent.getExtras();
            // Intents without extras are dropped, and a bundle lacking the key yields 0 as the
            // playlist id.
            if (extras_!= null) {
                long playlistId = extras_.getLong(PLAYLIST_ID_EXTRA);
                syncPlaylistDownloadState(playlistId);
            }
        } else {
            if (ACTION_HANDLE_DOWNLOAD_COMPLETE.equals(action)) {
                Bundle extras_ = intent.getExtras();
                // Same pattern as above: a missing bundle skips the call, and a missing key gives
                // download id 0.
                if (extras_!= null) {
                    long downloadId = extras_.getLong(DOWNLOAD_ID_EXTRA);
                    handleDownloadComplete(downloadId);
                }
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownloadService_.class);
        }

        public IntentBuilder_ syncPlaylistDownloadState(long playlistId) {
            // Sets both action and extra, so intents built here always pass the extras check in
            // onHandleIntent.
            super.action(ACTION_SYNC_PLAYLIST_DOWNLOAD_STATE);
            return super.extra(PLAYLIST_ID_EXTRA, playlistId);
        }

        public IntentBuilder_ handleDownloadComplete(long downloadId) {
            super.action(ACTION_HANDLE_DOWNLOAD_COMPLETE);
            return super.extra(DOWNLOAD_ID_EXTRA, downloadId);
        }

    }

}
