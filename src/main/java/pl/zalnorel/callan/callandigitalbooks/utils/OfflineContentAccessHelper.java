/*
 * Decides whether a playlist item plays from a finished DownloadManager download or from its
 * remote href, and sorts the item's download into one of four states. getStreamUri relies on
 * checkItemCurrentState. That method queries the system DownloadManager by the item's download id,
 * then opens the downloaded file to confirm it is readable before it reports the item as offline.
 * Both methods return null for a null item. The downloadManager field must be filled before either
 * method meets an item that has a download id.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;

@EBean
public class OfflineContentAccessHelper {

    /**
     * Filled from the context's DOWNLOAD_SERVICE by OfflineContentAccessHelper_.init_; it is only
     * touched when an item has a download id.
     */
    @SystemService
    DownloadManager downloadManager;

    public Uri getStreamUri(PlaylistItem playlistItem) {

        if (playlistItem == null) {
            return null;
        }

        // Only OFFLINE uses the local file. DOWNLOADING, BROKEN and ONLINE all fall back to the
        // href, so an item whose download is still running streams remotely.
        if (checkItemCurrentState(playlistItem) == ItemDownloadState.OFFLINE) {
            //offline
            return downloadManager.getUriForDownloadedFile(playlistItem.getDownloadId());
        } else {
            return Uri.parse(playlistItem.getHref());
        }
    }

    public ItemDownloadState checkItemCurrentState(PlaylistItem playlistItem) {

        if (playlistItem == null) {
            return null;
        }

        boolean fileExists = false;
        boolean downloadOngoing = false;
        boolean isDownloadCompleted = false;
        // A null id means no download was ever queued for this item, and DownloadManager is then
        // not queried at all.
        Long downloadId = playlistItem.getDownloadId();
        boolean playlistItemDownloaded = playlistItem.isDownloaded();

        if (downloadId != null) {

            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            try {
                // An id that DownloadManager no longer knows gives an empty cursor and leaves all
                // flags false. So does any status outside the listed ones, such as STATUS_FAILED.
                if (cursor.moveToNext()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                        downloadOngoing = true;
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        isDownloadCompleted = true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (isDownloadCompleted) {
                try {
                    // Opening and at once closing the file checks that a completed download is
                    // still readable. A deleted file throws here and leaves fileExists false.
                    downloadManager.openDownloadedFile(downloadId).close();
                    fileExists = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }

        // Order matters: a readable completed file wins, then an active download. ONLINE needs
        // both no id and no downloaded flag. Example: an id whose status is FAILED gives BROKEN,
        // and no id with isDownloaded true also gives BROKEN.
        if (fileExists && isDownloadCompleted) {
            return ItemDownloadState.OFFLINE;
        } else if (downloadOngoing) {
            return ItemDownloadState.DOWNLOADING;
        } else if (!playlistItemDownloaded && downloadId == null) {
            return ItemDownloadState.ONLINE;
        } else {
            return ItemDownloadState.BROKEN;
        }
    }

    /**
     * States returned by checkItemCurrentState; a null item yields null rather than any of these.
     */
    public enum ItemDownloadState {
        ONLINE, DOWNLOADING, BROKEN, OFFLINE
    }
}
