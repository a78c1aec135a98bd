/*
 * Brings each item of a playlist in line with the playlist's downloaded flag, using the system
 * DownloadManager. syncPlaylistDownloadState loads the playlist and compares each item's current
 * state, from OfflineContentAccessHelper, with that flag. A downloaded playlist starts downloads
 * for missing or broken items; a playlist not marked downloaded removes or cancels them. Each
 * change is mirrored into the item's database row through dbHelper, which is opened in init and
 * closed in onDestroy.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.SystemService;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.callandigitalbooks.utils.OfflineContentAccessHelper;

@EIntentService
public class DownloadService extends IntentService {
    @SystemService
    DownloadManager downloadManager;

    @Bean
    OfflineContentAccessHelper offlineContentAccessHelper;

    /**
     * Opened in init and closed in onDestroy; every database access in this class goes through it.
     */
    private DbHelper dbHelper;

    public DownloadService() {
        super("Audio Content Download Service");
    }

    @AfterInject
    public void init() {
        this.dbHelper = new DbHelper(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @ServiceAction
    public void syncPlaylistDownloadState(long playlistId) {
        final Playlist playlist = DbHelper.selectPlaylistAsObj(dbHelper.getReadableDatabase(), playlistId);
        for(PlaylistItem item : playlist.getItems()) {
            syncPlaylistItemState(playlist.isDownloaded(), item);
        }
    }

    private void syncPlaylistItemState(boolean isPlaylistDownloaded, PlaylistItem item) {
        if(item == null) {
            return;
        }
        final OfflineContentAccessHelper.ItemDownloadState itemDownloadState = this.offlineContentAccessHelper.checkItemCurrentState(item);
        // States not listed in a switch leave the item untouched. Examples are an OFFLINE item in
        // a downloaded playlist, or an ONLINE item in a playlist not marked downloaded.
        if(isPlaylistDownloaded) {
            switch (itemDownloadState) {
                case ONLINE: //not downloaded
                    startDownload(item);
                    break;
                case BROKEN: //broken download
                    startDownload(item);
                    break;
            }
        } else {
            switch (itemDownloadState) {
                case OFFLINE: //downloaded
                    deleteDownloaded(item);
                    break;
                case BROKEN:
                    deleteDownloaded(item);
                    break;
                case DOWNLOADING: //cancel download
                    cancelDownload(item);
                    break;
            }
        }
    }

    private void cancelDownload(PlaylistItem item) {
        if(item.getDownloadId() == null) {
            return;
        }
        // Cancelling reuses deletion, because DownloadManager.remove both stops a running download
        // and deletes any partial or complete file.
        deleteDownloaded(item);
    }

    private void deleteDownloaded(PlaylistItem item) {
        downloadManager.remove(item.getDownloadId());
        // Resets the row to not downloaded, with no local path and no task id.
        ContentValues values = new ContentValues();
        values.put("pli_downloaded", 0);
        values.put("pli_local_href", (String)null);
        values.put("pli_download_task_id", (Long)null);
        handleUpdateAudioItem(item, values);
    }

    private void startDownload(PlaylistItem item) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.getHref()));
            request.setVisibleInDownloadsUi(false);
            // enqueue returns the id later used to remove or cancel this download. It is stored
            // while downloaded is still 0, since no file exists yet.
            long downloadId = downloadManager.enqueue(request);
            ContentValues values = new ContentValues();
            values.put("pli_downloaded", 0);
            values.put("pli_local_href", (String)null);
            values.put("pli_download_task_id", Long.valueOf(downloadId));
            handleUpdateAudioItem(item, values);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only startDownload sends this change broadcast; deletions update the row without one.
        getApplicationContext().sendBroadcast(new Intent("pl.zalnorel.callan.cdrm.action.playlistDataChanged"));
    }

    private void handleUpdateAudioItem(PlaylistItem item, ContentValues values) {
        // Matches the row by the item's database id, not by its download id.
        dbHelper
                .getWritableDatabase()
                .update(
                        "epubPlaylistItem",
                        values,
                        "_id = ?",
                        new String[]{Long.toString(item.getDbId())});
    }

    /**
     * The body is empty, so intents for this action are accepted and change nothing.
     */
    @ServiceAction
    public void handleDownloadComplete(long downloadId) {

    }
}
