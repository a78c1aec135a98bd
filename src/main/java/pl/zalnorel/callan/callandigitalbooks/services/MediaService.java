/*
 * Runs audio playback as a started service. Callers build intents with the nested IntentBuilder,
 * and onStartCommand hands each action to a method that drives one shared MediaPlayer. Each state
 * change goes out as a status broadcast carrying position, duration, URL and name. A new track
 * loads on a serial background task, which releases the old player and creates a new one from an
 * offline stream URI or the raw URL. After loading, a one-second watcher repeatedly reports
 * progress, and completion follows the stored loop preference through database playlist lookups.
 * State changes rebuild a notification whose buttons send intents back to this service.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Iterator;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.BookListActivity_;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.LoopType;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.callandigitalbooks.utils.OfflineContentAccessHelper_;

/**
 * Holds a single MediaPlayer plus the URL and display name of the current track; the intent
 * handlers, the background loading task, the player listeners and the notification builder all
 * share these fields.
 */
public class MediaService extends Service {

    /**
     * Fluent builder for the intents this service accepts. Each call sets the action, so the last
     * call wins, and may add extras; start() sends the result with startService. Obtain it from
     * create(), which sets the context and an explicit intent aimed at this service.
     */
    public static class IntentBuilder{
        private Intent intent;
        private Context context;

        public Intent getIntent() {
            return intent;
        }

        /**
         * A null url asks the service to resume the current player rather than load a track; the
         * notification's play button uses that form.
         */
        public IntentBuilder play(String url, String name) {
            intent.setAction(ACTION_PLAY);
            intent.putExtra(ARG_URL,url);
            intent.putExtra(ARG_NAME,name);
            return  this;
        }
        public IntentBuilder pause() {
            intent.setAction(ACTION_PAUSE);
            return this;
        }
        public IntentBuilder dispose() {
            intent.setAction(ACTION_DISPOSE);
            return this;
        }
        public IntentBuilder stop() {
            intent.setAction(ACTION_STOP);
            return this;
        }
        public IntentBuilder playNext() {
            intent.setAction(ACTION_PLAY_NEXT);
            return this;
        }
        public IntentBuilder playPrev() {
            intent.setAction(ACTION_PLAY_PREV);
            return this;
        }
        /**
         * msec is an absolute position in milliseconds; the service narrows it to int for seekTo.
         */
        public IntentBuilder seek(long msec) {
            intent.setAction(ACTION_SEEK);
            intent.putExtra(ARG_SEEK,msec);
            return this;
        }
        /**
         * Shares ARG_SEEK with seek; only the action tells the service that the value is an
         * offset, which may be negative, e.g. -5000 for the notification's rewind button.
         */
        public IntentBuilder seekRelative(long diffMsec) {
            intent.setAction(ACTION_SEEK_RELATIVE);
            intent.putExtra(ARG_SEEK,diffMsec);
            return this;
        }
        public IntentBuilder statusRequest() {
            intent.setAction(ACTION_STATUS_REQUEST);
            return this;
        }
        /**
         * Uses the context passed to create(); the service receives the intent in onStartCommand.
         */
        public void start() {
            this.context.startService(intent);
        }
    }

    /**
     * Status names sent as ARG_STATUS_NAME in BROADCAST_ACTION_MEDIA_STATUS broadcasts; of these,
     * the code here sends ERROR, DISPOSED, PLAYING, PAUSED, ENDED, STOPPED and PREPARING.
     */
    public static final String STATUS_ERROR = "ERROR";
    public static final String STATUS_DISPOSED = "DISPOSED";
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_READY = "READY";
    public static final String STATUS_PLAYING = "PLAYING";
    public static final String STATUS_PAUSED = "PAUSED";
    public static final String STATUS_HALTED = "HALTED";
    public static final String STATUS_ENDED = "ENDED";
    public static final String STATUS_STOPPED = "STOPPED";
    public static final String STATUS_STALLED = "STALLED";
    public static final String STATUS_PREPARING = "PREPARING";

    /**
     * Extra keys shared by command intents and status broadcasts; ARG_SEEK carries a long in
     * commands but an int position in broadcasts.
     */
    public static final String ARG_STATUS_NAME = "argStatusName";
    public static final String ARG_SEEK = "argSeek";
    public static final String ARG_DURATION = "argDuration";
    public static final String ARG_NAME = "argName";
    public static final String ARG_URL = "argUrl";

    /**
     * Only the builder and onStartCommand use these, so the string values just need to stay
     * distinct from each other.
     */
    private static final String ACTION_PLAY = "pl.zalnorel.callan.mediaPlayer.play";
    private static final String ACTION_PAUSE = "pl.zalnorel.callan.mediaPlayer.pause";
    private static final String ACTION_DISPOSE = "pl.zalnorel.callan.mediaPlayer.statusStop";
    private static final String ACTION_STOP = "pl.zalnorel.callan.mediaPlayer.stop";
    private static final String ACTION_PLAY_NEXT = "pl.zalnorel.callan.mediaPlayer.playNext";
    private static final String ACTION_PLAY_PREV = "pl.zalnorel.callan.mediaPlayer.playPrev";
    private static final String ACTION_SEEK = "pl.zalnorel.callan.mediaPlayer.seek";
    private static final String ACTION_SEEK_RELATIVE = "pl.zalnorel.callan.mediaPlayer.seekRelative";
    private static final String ACTION_STATUS_REQUEST = "pl.zalnorel.callan.mediaPlayer.statusRequest";

    /**
     * The one player. It is null before the first load, while a replacement is being created in
     * the background, after dispose, and when MediaPlayer.create fails.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * True from the start of a new load until the player is prepared, is seen playing, or an error
     * is broadcast; while true, the watcher broadcasts PREPARING.
     */
    private boolean preparing = false;

    /**
     * Built while the service object is constructed on the main thread, so its runnables run
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Once listenToMediaPlayer posts it, this runs every second and gives listeners position
     * updates while playing. It keeps rescheduling itself until onDestroy removes it.
     */
    private Runnable playerUpdateWatcher = new Runnable() {
        @Override
        public void run() {
            boolean isPlaying = false;
            // isPlaying throws on a null player or one in an unusable state; either way it counts
            // as not playing.
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (Exception e) {
                // ignore
            }
            if (mediaPlayer != null && isPlaying) {
                broadcastPlayerEvent(STATUS_PLAYING);
                // Playback has visibly begun, so the load is over.
                preparing = false;
            } else if (preparing) {
                broadcastPlayerEvent(STATUS_PREPARING);
            }
            // Rescheduled even when nothing is playing, so updates resume without another post
            // once playback starts.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers are built here rather than in field initializers because the application context
        // is available only once the service is attached.
        dbHelper = new DbHelper(getApplicationContext());
        offlineContentAccessHelper = OfflineContentAccessHelper_.getInstance_(getApplicationContext());
        prefs_ = new Prefs_(getApplicationContext());
    }

    /**
     * The action stays unset until the next builder method is called.
     */
    public static IntentBuilder create(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = context;
        intentBuilder.intent = new Intent(context, MediaService.class);
        return intentBuilder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!= null && intent.getAction() != null ) {
            // Builder-sent plays pass fromControls=false, so resuming keeps the current position.
            if(intent.getAction().equals(ACTION_PLAY)) play(intent.getStringExtra(ARG_URL), intent.getStringExtra(ARG_NAME),false);
            else if(intent.getAction().equals(ACTION_PAUSE)) pause();
            else if(intent.getAction().equals(ACTION_STOP)) stop();
            else if(intent.getAction().equals(ACTION_SEEK)) seek(intent.getLongExtra(ARG_SEEK, 0));
            else if(intent.getAction().equals(ACTION_SEEK_RELATIVE)) seekRelative(intent.getLongExtra(ARG_SEEK, 0));
            else if(intent.getAction().equals(ACTION_STATUS_REQUEST)) statusRequest();
            else if(intent.getAction().equals(ACTION_DISPOSE)) dispose();
            else if(intent.getAction().equals(ACTION_PLAY_NEXT)) tryToSwitchInPlaylist(true);
            else if(intent.getAction().equals(ACTION_PLAY_PREV)) tryToSwitchInPlaylist(false);
        }
        return START_NOT_STICKY;
    }

    /**
     * Adds the offset to the current position; e.g. at 12000 ms, a -5000 request seeks to 7000.
     */
    private void seekRelative(long msec) {
        if (mediaPlayer == null) return;
        seek(mediaPlayer.getCurrentPosition() + msec);
    }

    /**
     * Anything not playing, paused included, is reported as STOPPED. With no player it reports
     * DISPOSED, which also removes the notification.
     */
    public void statusRequest() {
        if (mediaPlayer == null) {
            broadcastPlayerEvent(STATUS_DISPOSED);
            return;
        }
        if (mediaPlayer.isPlaying()) {
            broadcastPlayerEvent(STATUS_PLAYING);
        } else {
            broadcastPlayerEvent(STATUS_STOPPED);
        }
    }

    /**
     * Three cases. A null url resumes the existing player; the url already loaded resumes that
     * player if one exists; any other url, or the current one with no player, starts a fresh load.
     * fromControls rewinds to 0 on resume, which the completion listener uses to repeat a track.
     */
    public void play(String url, String name, final boolean fromControls) {
        if (url == null) {
            if (mediaPlayer == null) {
                return;
            } else if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (fromControls) mediaPlayer.seekTo(0);
                setInPlayControls(true);
                // Uses the notification that setInPlayControls has just built and posted.
                startForeground(1234, notificaiton);
            }
            // Already playing, or nothing to resume: nothing changes.
            return;
        } else if (currentResource != null && currentResource.equals(url)) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    if (fromControls) mediaPlayer.seekTo(0);
                    setInPlayControls(true);
                    startForeground(1234, notificaiton);
                }
                // A request for the same url while it is playing does nothing and does not restart
                // the track.
                return;
            }
        }
        // Stored before loading so the PREPARING and ERROR broadcasts already name the new track.
        currentResource = url;
        resourceName = name;

        preparing = true;
        // The old player is paused at once on the main thread; the background task stops and
        // releases it.
        if (mediaPlayer != null)
            mediaPlayer.pause();
        broadcastPlayerEvent(STATUS_PREPARING);
        // SERIAL_EXECUTOR runs loads one after another, so two quick play requests never create
        // players at the same time; the second load releases the first load's player.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Looks the item up by url so an offline copy can be preferred; a null stream URI
                // falls back to the url itself.
                PlaylistItem playlistItem = DbHelper.findPlaylistItemByUri(dbHelper.getReadableDatabase(), url);
                Uri uri = offlineContentAccessHelper.getStreamUri(playlistItem);
                if (uri == null) {
                    uri = Uri.parse(url);
                }
                // MediaPlayer.create prepares synchronously and returns null on failure, which
                // listenToMediaPlayer reports as ERROR.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread; listeners are attached before start so that completion
                // and errors are caught.
                listenToMediaPlayer(mediaPlayer);
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.start();
                        setInPlayControls(true);
                        startForeground(1234, notificaiton);
                    } catch (Exception e) {
                        broadcastPlayerEvent(STATUS_ERROR);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Keeps the player and its position, so a play with the same url or a null url resumes from
     * here.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            setInPlayControls(false);
            broadcastPlayerEvent(STATUS_PAUSED);
        }
    }

    /**
     * seekTo takes an int millisecond position, so the long is narrowed.
     */
    public void seek(long msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) msec);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Paused at the start rather than stopped, so a later play can start it again without
            // preparing it anew.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            // The notification switches to its play button, and the broadcast carries position 0.
            setInPlayControls(false);
            broadcastPlayerEvent(STATUS_STOPPED);
        }
    }

    public void dispose() {
        // The player is released here, after the broadcasts read its position, as onDestroy only
        // releases a player that is still non-null.
        if (mediaPlayer != null) mediaPlayer.stop();
        // STOPPED goes out while the player still exists, so it carries the real position and
        // duration. DISPOSED then sends empty values and cancels the notification.
        broadcastPlayerEvent(STATUS_STOPPED);
        broadcastPlayerEvent(STATUS_DISPOSED);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        // Rebuilds the notification in its paused form; onDestroy, reached through stopSelf,
        // cancels it.
        setInPlayControls(false);
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234);

        handler.removeCallbacks(playerUpdateWatcher);

        dbHelper.close();
    }

    /**
     * Called on the main thread after each load with the newly created player, which may be null.
     * The parameter shadows the field, so the listeners go on exactly this player.
     */
    private void listenToMediaPlayer(MediaPlayer mediaPlayer) {

        if (mediaPlayer == null) {
            broadcastPlayerEvent(STATUS_ERROR);
            return;
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // STOPPED is sent while the player still exists, then ENDED; what follows depends
                // on the loop preference.
                broadcastPlayerEvent(STATUS_STOPPED);
                broadcastPlayerEvent(STATUS_ENDED);
                LoopType loopType = getLoopType();
                switch (loopType) {
                // Replays the same track from the start through play's same-url resume path.
                case SINGLE_LOOP:
                    play(currentResource, resourceName, true);
                    break;
                // Moves to the next playlist item. At the end of the list, or when the track
                // belongs to no playlist, the service shuts down.
                case PLAYLIST:
                    if (!tryToSwitchInPlaylist(true)) {
                        broadcastPlayerEvent(STATUS_DISPOSED);
                        stopSelf();
                    }
                    break;
                case SINGLE:
                    broadcastPlayerEvent(STATUS_DISPOSED);
                    stopSelf();
                    break;
                // After the last item, wraps to the first item of the same playlist.
                case PLAYLIST_LOOP:
                    if (!tryToSwitchInPlaylist(true)) {
                        if (!startFirstOnPlaylist()) {
                            broadcastPlayerEvent(STATUS_DISPOSED);
                            stopSelf();
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                broadcastPlayerEvent(STATUS_ERROR);
                return true;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clears preparing so the watcher stops sending PREPARING.
                preparing = false;
            }
        });
        // Removing before posting keeps a single watcher chain even after several loads.
        handler.removeCallbacks(playerUpdateWatcher);
        handler.postDelayed(playerUpdateWatcher, 1000);
    }

    private LoopType getLoopType() {
        // The preference stores the LoopType ordinal, so reordering the enum changes what the
        // stored values mean.
        return LoopType.values()[prefs_.loopType().get()];
    }

    /**
     * Looks up which book and playlist hold the current track, then plays item 0 of that playlist.
     * Returns false when the track is in no playlist, or when the playlist id matches none of the
     * book's playlists.
     */
    private boolean startFirstOnPlaylist() {
        Cursor cursor = DbHelper.findEpubPlaylistItemByFileUrl(dbHelper.getReadableDatabase(), currentResource);
        try {
            if (cursor.moveToNext()) {
                long bookId = cursor.getLong(0);
                long playlistId = cursor.getLong(1);
                cursor.getLong(2);
                for (Playlist playlist : DbHelper.selectEpubPlaylistsAsObj(dbHelper.getReadableDatabase(), bookId)) {
                    if (playlist.getDbId() != playlistId) continue;
                    PlaylistItem item = playlist.getItems().get(0);
                    play(item.getHref(), item.getDescription(), false);
                    return true;
                }
            }
        } finally {
            // Closed in finally so the cursor is released on every return path.
            cursor.close();
        }
        return false;
    }

    /**
     * Finds the current track's row (book id, playlist id, item id), loads that book's playlists
     * and walks the matching one in order, remembering the previous item. Returns true only when
     * it started another item; false means nothing new was loaded.
     */
    private boolean tryToSwitchInPlaylist(boolean next) {
        // Nothing has been loaded yet.
        if (currentResource == null) return false;
        Cursor cursor = DbHelper.findEpubPlaylistItemByFileUrl(dbHelper.getReadableDatabase(), currentResource);
        try {
            if (cursor.moveToNext()) {
                long bookId = cursor.getLong(0);
                long playlistId = cursor.getLong(1);
                long itemId = cursor.getLong(2);
                for (Playlist playlist : DbHelper.selectEpubPlaylistsAsObj(dbHelper.getReadableDatabase(), bookId)) {
                    if (playlist.getDbId() != playlistId) continue;
                    Iterator<PlaylistItem> itemsIterator = playlist.getItems().iterator();
                    PlaylistItem prevInPlaylist = null;
                    while (itemsIterator.hasNext()) {
                        PlaylistItem playlistItem = itemsIterator.next();
                        // Tracks the last item before the match for the prev case.
                        if (playlistItem.getDbId() != itemId) {
                            prevInPlaylist = playlistItem;
                            continue;
                        }
                        if (next) {
                            // next on the last item returns false, which lets the completion
                            // listener choose between stopping and wrapping.
                            if (itemsIterator.hasNext()) {
                                PlaylistItem nextItem = itemsIterator.next();
                                play(nextItem.getHref(), nextItem.getDescription(), false);
                                return true;
                            }
                            return false;
                        } else { // prev
                            // On the first item, prev just rewinds it.
                            if (prevInPlaylist == null) {
                                seek(0);
                                return false;
                            } else {
                                // more than 5 seconds in: restart the current item instead of going back
                                if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 5000) {
                                    seek(0);
                                    return false;
                                } else {
                                    // At 3000 ms, say, the previous item loads; at 7000 ms the
                                    // branch above only rewinds.
                                    play(prevInPlaylist.getHref(), prevInPlaylist.getDescription(), false);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
        // Also reached when the current item id is not found in its playlist.
        return false;
    }

    /**
     * Sends one status broadcast. DISPOSED, ERROR and PREPARING go out even without a player, with
     * zero position and duration, since there may be no prepared player to query. Other statuses
     * read the player and are dropped when it is null.
     */
    private void broadcastPlayerEvent(String status) {
        // Sends an empty URL and name so listeners forget the track, and removes the notification.
        if (STATUS_DISPOSED.equals(status)) {
            Intent intent = new Intent(AppEvents.BROADCAST_ACTION_MEDIA_STATUS);
            intent.putExtra(ARG_STATUS_NAME, status);
            intent.putExtra(ARG_SEEK, 0);
            intent.putExtra(ARG_DURATION, 0);
            intent.putExtra(ARG_URL, "");
            intent.putExtra(ARG_NAME, "");
            sendBroadcast(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1234);
            return;
        }

        // Keeps the URL and name so listeners know which track failed; it also clears preparing
        // and shows a short toast.
        if (STATUS_ERROR.equals(status)) {
            Intent intent = new Intent(AppEvents.BROADCAST_ACTION_MEDIA_STATUS);
            intent.putExtra(ARG_STATUS_NAME, status);
            intent.putExtra(ARG_SEEK, 0);
            intent.putExtra(ARG_DURATION, 0);
            intent.putExtra(ARG_URL, currentResource);
            intent.putExtra(ARG_NAME, resourceName);
            preparing = false;
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Can't open Callan audio content.", Toast.LENGTH_SHORT).show();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1234);
            return;
        }

        if (STATUS_PREPARING.equals(status)) {
            Intent intent = new Intent(AppEvents.BROADCAST_ACTION_MEDIA_STATUS);
            intent.putExtra(ARG_STATUS_NAME, status);
            intent.putExtra(ARG_SEEK, 0);
            intent.putExtra(ARG_DURATION, 0);
            intent.putExtra(ARG_URL, currentResource);
            intent.putExtra(ARG_NAME, resourceName);
            sendBroadcast(intent);
            return;
        }

        if (mediaPlayer == null) return;

        int seek = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Every such broadcast rebuilds the notification, so its play/pause button follows the
        // real player state, including on each one-second PLAYING tick.
        this.setInPlayControls(mediaPlayer.isPlaying());
        Intent intent = new Intent(AppEvents.BROADCAST_ACTION_MEDIA_STATUS);
        intent.putExtra(ARG_STATUS_NAME, status);
        intent.putExtra(ARG_SEEK, seek);
        intent.putExtra(ARG_DURATION, duration);
        intent.putExtra(ARG_URL, currentResource);
        intent.putExtra(ARG_NAME, resourceName);
        sendBroadcast(intent);
    }

    /**
     * URL of the loaded or loading track. play compares against it to tell a resume from a reload,
     * and playlist lookups key on it.
     */
    private String currentResource;
    /**
     * Display name shown in the notification and sent in broadcasts.
     */
    private String resourceName;
    private DbHelper dbHelper;
    private OfflineContentAccessHelper_ offlineContentAccessHelper;
    private Prefs_ prefs_;
    /**
     * Last notification built by setInPlayControls. play hands it to startForeground, so
     * setInPlayControls must run first.
     */
    private Notification notificaiton;

    /**
     * Rebuilds and posts notification 1234, which shows the track name and opens the book list
     * when tapped. It has rewind and forward 5 s actions and a play or pause button matching
     * isPlaying; swiping it away sends the dispose action.
     */
    private void setInPlayControls(boolean isPlaying) {
        int version = Build.VERSION.SDK_INT;
        // Notification channels exist from API 26; the channel is created once and reused
        // afterwards.
        if (version >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel("pl.zalnorel.callan.audio") == null) {
                // IMPORTANCE_LOW shows this channel's notifications without sound or popup.
                final NotificationChannel nc = new NotificationChannel("pl.zalnorel.callan.audio", "Callan Books Audio", NotificationManager.IMPORTANCE_LOW);
                nc.setLightColor(Color.BLUE);
                nc.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                nm.createNotificationChannel(nc);
            }
        }

        // The single-argument builder gets its channel id further down.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Callan Audio")
                        .setContentText(resourceName)
                        .setSmallIcon(R.drawable.ic_play_arrow_white_24dp);

        Intent resultIntent = new Intent(this, BookListActivity_.class);

        // The back stack puts the book list's parents under it, so Back from the opened activity
        // follows the app's hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(BookListActivity_.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        builder.setSmallIcon(R.drawable.ic_play_arrow_white_24dp);
        builder.setChannelId("pl.zalnorel.callan.audio");
        // Custom layout whose buttons get the same PendingIntents as the standard actions.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.player_notification);
        rv.setTextViewText(R.id.notifTitle, "Callan Audio");
        rv.setTextViewText(R.id.notifMessage, resourceName);
        rv.setImageViewResource(R.id.notifIcon, R.mipmap.ic_launcher);
        rv.setImageViewResource(R.id.revBtn, R.drawable.ic_replay_5_white_24dp);
        // Each PendingIntent has its own request code, 1 to 5, and a distinct action, so the
        // system keeps them apart instead of merging them.
        PendingIntent pendingSwipeIntent = PendingIntent.getService(getApplicationContext(), 5, MediaService.create(getApplicationContext()).dispose().getIntent(), 0);
        builder.setDeleteIntent(pendingSwipeIntent);
        builder.setContent(rv);
        PendingIntent pendingRewindIntent = PendingIntent.getService(getApplicationContext(), 2, MediaService.create(getApplicationContext()).seekRelative(-5000).getIntent(), 0);
        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_replay_5_black_24dp, "-5s", pendingRewindIntent).build());
        rv.setOnClickPendingIntent(R.id.revBtn, pendingRewindIntent);
        // When paused, the button resumes by sending play with a null url.
        if (!isPlaying) {
            PendingIntent pendingPlayIntent = PendingIntent.getService(getApplicationContext(), 1, create(getApplicationContext()).play(null, null).getIntent(), 0);
            builder.addAction(R.drawable.ic_play_arrow_black_24dp, "play", pendingPlayIntent);
            rv.setImageViewResource(R.id.playBtn, R.drawable.ic_play_arrow_white_24dp);
            rv.setOnClickPendingIntent(R.id.playBtn, pendingPlayIntent);
        } else {
            PendingIntent pendingPauseIntent=PendingIntent.getService(getApplicationContext(), 4, MediaService.create(getApplicationContext()).pause().getIntent(), 0);
            builder.addAction(R.drawable.ic_pause_black_24dp, "pause", pendingPauseIntent);
            rv.setImageViewResource(R.id.playBtn, R.drawable.ic_pause_white_24dp);
            rv.setOnClickPendingIntent(R.id.playBtn, pendingPauseIntent);
        }
        PendingIntent pendingForwardIntent = PendingIntent.getService(getApplicationContext(), 3, MediaService.create(getApplicationContext()).seekRelative(5000).getIntent(), 0);
        builder.addAction(R.drawable.ic_forward_5_black_24dp, "+5s", pendingForwardIntent);
        rv.setImageViewResource(R.id.forBtn, R.drawable.ic_forward_5_white_24dp);
        rv.setOnClickPendingIntent(R.id.forBtn, pendingForwardIntent);
        // Not marked ongoing, so swiping it away can fire the delete intent and dispose the
        // player.
        builder.setOngoing(false);
        // 1234 is the notification id
        notificaiton = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id replaces the previous notification rather than adding another.
        notificationManager.notify(1234, notificaiton);
    }

}
