/*
 * This fragment is the in-app audio player bar. It sends user commands (play, pause, seek, skip,
 * stop, loop mode) through MediaService.create(...) chains and redraws its controls from the media
 * status broadcast. When the reported URL changes, it looks up the epub, playlist and audio ids
 * for that file in the database, reloads that epub's playlists into the adapter, highlights the
 * current item and sets the next button. A DownloadThread, alive between onResume and onPause,
 * polls DownloadManager for the playlist items' download progress and posts adapter refreshes to
 * the UI thread. Both threads share playlistsData and the played ids.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.LoopType;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.callandigitalbooks.services.DownloadService_;
import pl.zalnorel.callan.callandigitalbooks.services.MediaService;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.PlaylistAdapter;

/**
 * The fragment is its own listener for the play button, the seek bar and the playlist adapter.
 */
@EFragment(R.layout.inapp_player)
public class PlayerControlsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlaylistAdapter.Listener {

    /**
     * This fragment sends this after a download toggle and also receives it in
     * switchToPlaylistForEpub, so the playlists reload from the database.
     */
    public static final String PLAYLIST_DATA_CHANGED = "pl.zalnorel.callan.cdrm.action.playlistDataChanged";
    /**
     * Sent by switchLoopMode and received by updateLoopBtnState, so every registered receiver
     * redraws its loop icon.
     */
    private static final String BROADCAST_ACTION_UPDATE_LOOP_STATE = "pl.zalnorel.callan.cdrm.action.updateLoopState";
    /**
     * Set only when the attaching context implements Host. It is called without a null check, so
     * the activity is expected to implement Host.
     */
    private Host host;
    /**
     * Opened in onCreate and closed in onDestroy, so database work is only valid between those two
     * calls.
     */
    private DbHelper dbHelper;

    /**
     * The last URL and title from a status broadcast. They are saved across recreation so
     * setupAfterDestroy can restore the bar.
     */
    @InstanceState
    String currentUrl;
    @InstanceState
    String currentName;
    /**
     * Drives the play/pause toggle. Every status broadcast resets it, and only PLAYING sets it
     * true.
     */
    @InstanceState
    boolean isPlaying = false;
    @ViewById(R.id.seekBar)
    SeekBar audioSeek;
    @ViewById
    TextView contentName;
    @ViewById
    TextView audioTime;
    @ViewById
    ImageButton playBtn;
    @ViewById
    ImageButton loopBtn;
    @ViewById
    ProgressBar loadingProgress;
    @ViewById
    RecyclerView playlists;
    @ViewById
    ImageButton nextBtn;
    @ViewById
    ImageButton prevBtn;

    @SystemService
    DownloadManager downloadManager;

    @Bean
    PlaylistAdapter playlistAdapter;

    @Pref
    Prefs_ prefs;

    private List<Playlist> playlistsData;
    /**
     * The formatter shows elapsed time as minutes and seconds: 75000 ms becomes "01:15". Minutes
     * wrap each hour, so 3725000 ms (1 h 2 min 5 s) shows "02:05".
     */
    DateFormat timeDateFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
    {
        // The time formatted is elapsed time, not a time of day, so no zone offset is added.
        timeDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The URL for which the playlist was last looked up on PLAYING. Repeated progress broadcasts
     * for the same track then skip the database query.
     */
    private String prevResourceUrl;

    /**
     * These start at 0 and are not instance state, so after recreation the first lookup counts as
     * a change unless the stored ids are 0.
     */
    private long playedEpubId;
    private long playedPlaylistId;
    private long playedAudioId;
    /**
     * Created in onResume and cancelled and cleared in onPause. switchToPlaylistForEpub interrupts
     * it to force an immediate poll.
     */
    DownloadThread downloadThread;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Host) {
            host = (Host) context;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Seek bar progress is in milliseconds, because setupProgressSeek sets max to the duration
        // in ms, so the value is passed straight through as a position.
        MediaService.create(getContext()).seek(bar.getProgress()).start();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Click(R.id.stopBtn)
    public void stopPlaying() {
        MediaService.create(getContext()).dispose().start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public void onItemClick(PlaylistItem item) {
        // The item is highlighted at once, before any status broadcast confirms playback.
        MediaService.create(getContext()).play(item.getHref(), item.getDescription()).start();
        playlistAdapter.setHighlight(item.getDbId());
    }

    @Override
    public void downloadSwitched(Playlist pl, boolean checked) {
        ContentValues values = new ContentValues();
        values.put("pl_downloaded", checked ? 1 : 0);
        dbHelper.getWritableDatabase().update("epubPlaylist", values, "_id = ?", new String[]{Long.toString(pl.getDbId())});
        DownloadService_.intent(getContext()).syncPlaylistDownloadState(pl.getDbId()).start();
        getContext().sendBroadcast(new Intent(PLAYLIST_DATA_CHANGED));
    }

    @AfterViews
    public void initializeClicks() {
        // The play button goes through onClick rather than @Click, since its icon must toggle with
        // isPlaying.
        playBtn.setOnClickListener(this);
        audioSeek.setOnSeekBarChangeListener(this);
    }

    @AfterViews
    public void initializePlaylistRecyclerView() {
        playlistAdapter.setListener(this);
        playlists.setAdapter(playlistAdapter);
        playlists.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        if (v == playBtn) {
            // The toggle uses the local flag and swaps the icon immediately; the next status
            // broadcast overwrites both. Resuming calls play with the last reported URL and name.
            if (isPlaying) {
                isPlaying = false;
                playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                MediaService.create(getContext()).pause().start();
            } else {
                isPlaying = true;
                playBtn.setImageResource(R.drawable.ic_pause_black_24dp);
                MediaService.create(getContext()).play(currentUrl, currentName).start();
            }
        }
    }

    @Click(R.id.loopBtn)
    void switchLoopMode() {
        // Cycles the stored ordinal and wraps to 0: with four constants, index 3 becomes (3 + 1) %
        // 4 = 0.
        prefs.edit().loopType().put((prefs.loopType().get() + 1) % LoopType.values().length).apply();
        updateLoopBtnState();
        // The direct call above already redrew this button; the broadcast reaches other receivers
        // of the action.
        getContext().sendBroadcast(new Intent(BROADCAST_ACTION_UPDATE_LOOP_STATE));
    }

    @Click(R.id.contentName)
    void onPlayingTitleClick() {
        host.expandPlayer();
    }

    /**
     * Runs once when the views are bound and again on each loop-state broadcast. The stored value
     * is used directly as an ordinal, so it must lie in range.
     */
    @AfterViews
    @Receiver(actions = BROADCAST_ACTION_UPDATE_LOOP_STATE)
    void updateLoopBtnState() {
        final int loopTypeIndex = prefs.loopType().get();
        final LoopType loopType = LoopType.values()[loopTypeIndex];
        switch (loopType) {
            case SINGLE:
                loopBtn.setImageResource(R.drawable.ic_looks_one_black_24dp);
                break;
            case SINGLE_LOOP:
                loopBtn.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                break;
            case PLAYLIST:
                loopBtn.setImageResource(R.drawable.ic_playlist_play_black_24dp);
                break;
            case PLAYLIST_LOOP:
                loopBtn.setImageResource(R.drawable.ic_repeat_black_24dp);
                break;
        }
    }

    /**
     * PREPARING shows the spinner and hides the play button. ERROR hides the seek bar. PLAYING and
     * PAUSED show the seek bar at the reported position, and so does any other status. Only
     * PLAYING does the playlist lookup and updates the time label.
     */
    @Receiver(actions = "pl.zalnorel.callan.mediaPlayer.broadcast.status")
    public void updateOnMediaStatus(@Receiver.Extra("argStatusName") String status, @Receiver.Extra("argName") String resName, @Receiver.Extra("argUrl") String resUrl, @Receiver.Extra("argSeek") int currentTimeMs, @Receiver.Extra("argDuration") int durationMs) {
        currentUrl = resUrl;
        currentName = resName;
        isPlaying = false;
        if ("PREPARING".equals(status)) {
            loadingProgress.setVisibility(View.VISIBLE);
            contentName.setText(resName);
            playBtn.setVisibility(View.GONE);
            audioSeek.setVisibility(View.INVISIBLE);
        } else if ("ERROR".equals(status)) {
            loadingProgress.setVisibility(View.GONE);
            contentName.setText(resName);
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            audioSeek.setVisibility(View.INVISIBLE);
        } else if ("PLAYING".equals(status)) {
            isPlaying = true;
            loadingProgress.setVisibility(View.GONE);
            contentName.setText(resName);
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setImageResource(R.drawable.ic_pause_black_24dp);
            audioSeek.setVisibility(View.VISIBLE);
            setupProgressSeek(currentTimeMs, durationMs);
            //check playlist & update adapter
            if(resUrl!=null && (prevResourceUrl == null || !prevResourceUrl.equals(resUrl))){

                updateCurrentPlaylist();
                prevResourceUrl = resUrl;
            }
            audioTime.setText(timeDateFormat.format(new Date(currentTimeMs)));
        } else if ("PAUSED".equals(status)) {
            loadingProgress.setVisibility(View.GONE);
            contentName.setText(resName);
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            audioSeek.setVisibility(View.VISIBLE);
            setupProgressSeek(currentTimeMs, durationMs);
        } else {
            loadingProgress.setVisibility(View.GONE);
            contentName.setText(resName);
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            audioSeek.setVisibility(View.VISIBLE);
            setupProgressSeek(currentTimeMs, durationMs);
        }
    }

    /**
     * After the view is recreated, this shows a paused-looking bar from the saved URL and name. It
     * uses 0 of 100 as the seek range because the real position is unknown until the next
     * broadcast, then reloads the playlist for the saved URL.
     */
    @AfterViews
    public void setupAfterDestroy() {
        if (currentUrl == null) {
            return;
        }
        loadingProgress.setVisibility(View.GONE);
        contentName.setText(currentName);
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        audioSeek.setVisibility(View.VISIBLE);
        setupProgressSeek(0, 100);
        updateCurrentPlaylist();
    }


    /**
     * Reads the first matching row, taking columns 0, 1 and 2 as the epub, playlist and audio ids.
     * Playlists are reloaded only when the epub changes. The highlight and the next button are
     * updated only when the audio changes.
     */
    private void updateCurrentPlaylist() {
        if(currentUrl == null){
            return;
        }
        Cursor c = DbHelper.findEpubPlaylistItemByFileUrl(dbHelper.getReadableDatabase(), currentUrl);
        try {
            // With no matching row, the shown playlist and highlight stay as they were.
            if (!c.moveToNext()) {
                return;
            }

            long epubId = c.getLong(0);
            long plId = c.getLong(1);
            long audioId = c.getLong(2);
            boolean refreshPlaylist = epubId != playedEpubId;
            boolean refreshPlaylistAudio = audioId != playedAudioId;

            // The ids are stored before the refresh calls because switchToPlaylistForEpub and
            // updatePrevNextButtons read these fields.
            playedEpubId = epubId;
            playedPlaylistId = plId;
            playedAudioId = audioId;

            if(refreshPlaylist){
                switchToPlaylistForEpub();
            }
            if(refreshPlaylistAudio){
                highlightCurrentItem();
                updatePrevNextButtons();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Click(R.id.plus5s)
    void move5sForward(){
        // The offset is relative to the current position, in milliseconds, in either direction.
        MediaService.create(getContext()).seekRelative(5000).start();
    }

    @Click(R.id.minus5s)
    void move5sBackward(){
        MediaService.create(getContext()).seekRelative(-5000).start();
    }
    @Click(R.id.nextBtn)
    public void jumpForward() {
        MediaService.create(getContext()).playNext().start();
    }

    @Click(R.id.prevBtn)
    public void jumpBackward() {
        MediaService.create(getContext()).playPrev().start();
    }

    /**
     * Finds the playlist whose id matches playedPlaylistId and walks its items to playedAudioId.
     * Next is enabled only if another item follows: the last item, or an audio id missing from the
     * list, disables it. If no playlist matches, the button is left unchanged.
     */
    private void updatePrevNextButtons() {
        for (Playlist item : playlistsData) {
            if(item.getDbId() != playedPlaylistId){
                continue;
            }
            boolean hasNext = false;
            for (Iterator<PlaylistItem> itemIterator = item.getItems().iterator(); itemIterator.hasNext(); ) {
                PlaylistItem i = itemIterator.next();
                if(i.getDbId()== playedAudioId){
                    if(itemIterator.hasNext()){
                        hasNext = true;
                    }
                    break;
                }
            }
            if(!hasNext){
                nextBtn.setEnabled(false);
            }  else {
                nextBtn.setEnabled(true);
            }
        }
    }

    private void highlightCurrentItem() {
        playlistAdapter.setHighlight(playedAudioId);
    }

    /**
     * Also runs on PLAYLIST_DATA_CHANGED. It reloads every playlist for playedEpubId and fills in
     * download progress synchronously before notifying the adapter. It then tells the host whether
     * any playlist exists.
     */
    @Receiver(actions = PLAYLIST_DATA_CHANGED)
    void switchToPlaylistForEpub() {
        playlistsData = DbHelper.selectEpubPlaylistsAsObj(dbHelper.getReadableDatabase(), playedEpubId);
        playlistAdapter.updateData(playlistsData);
        // Interrupting ends the thread's sleep early, so it polls download progress at once and
        // its pause state is cleared.
        if(downloadThread!= null){
            downloadThread.hiFreqMode = true;
            downloadThread.interrupt();
        }
        updatePlaylistByDownloadStatus();
        playlistAdapter.notifyDataSetChanged();
        if (playlistsData != null && !playlistsData.isEmpty()) {
            host.switchPlaylistMode(true);
        } else {
            host.switchPlaylistMode(false);
        }
    }


    /**
     * Posted to the main thread because DownloadThread calls it from its background loop.
     */
    @UiThread
    void updatePlaylistAdapter() {
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Maps DownloadManager ids to items and queries those ids. It returns true if any row is
     * paused, pending or running, even one without a usable fraction. Example: 3 MB of 12 MB
     * stores 0.25.
     */
    private boolean updatePlaylistByDownloadStatus() {
        if (playlistsData == null || playlistsData.isEmpty()) {
            return false;
        }
        Map<Long, PlaylistItem> itemsById = new HashMap<>();
        for (Playlist pl : playlistsData) {
            for (PlaylistItem playlistItem : pl.getItems()) {
                Long downloadId = playlistItem.getDownloadId();
                // Cleared first, so items whose download finished or disappeared show no progress.
                playlistItem.setCurrentDownloadState(null);
                if (downloadId == null) {
                    continue;
                }
                itemsById.put(downloadId, playlistItem);
            }
        }

        long[] ids = new long[itemsById.size()];
        // With no download ids, it returns before querying DownloadManager.
        if (ids.length == 0) {
            return false;
        }
        int i = 0;
        for (long id : itemsById.keySet()) {
            ids[i] = (id);
            i++;
        }

        DownloadManager.Query q = new DownloadManager.Query().setFilterById(ids);
        final Cursor cursor = downloadManager.query(q);
        boolean didUpdate = false;
        try {
            while (cursor.moveToNext()) {
                long downId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final PlaylistItem itm = itemsById.get(downId);
                Log.i("DOWNLOAD_STATUS","status :"+status);
                if (status == DownloadManager.STATUS_PAUSED
                        || status == DownloadManager.STATUS_PENDING
                        || status == DownloadManager.STATUS_RUNNING
                ) {
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long progress = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // A negative total means the size is unknown, and zero bytes gives nothing to
                    // show. In both cases the state stays null, but the download still counts as
                    // active.
                    if (total < 0 || progress < 1) {
                        itm.setCurrentDownloadState(null);
                    } else {
                        double progressFraction = (double) progress / (double) total;
                        itm.setCurrentDownloadState(progressFraction);
                        Log.i("DOWNLOAD_STATUS","updating progress of  " + itm  +" to "+progressFraction );
                    }
                    didUpdate = true;
                } else {
                    itm.setCurrentDownloadState(null);
                }
            }
            Log.i("DOWNLOAD_STATUS","end of the loop with result "+didUpdate);
            return didUpdate;
        } finally {
            cursor.close();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh thread is started on each resume, because onPause cancels and drops the previous
        // one.
        downloadThread = new DownloadThread();
        downloadThread.start();


    }

    @Override
    public void onPause() {
        super.onPause();
        if (downloadThread != null) {
            // cancel only clears the flag, so the thread exits after its current sleep and poll.
            downloadThread.cancel();
            downloadThread = null;
        }
    }

    private void setupProgressSeek(int currentTimeMs, int durationMs) {
        // The listener is detached while max and progress change and is reattached afterwards. Max
        // is the duration in ms, so progress equals the playback position.
        audioSeek.setOnSeekBarChangeListener(null);
        audioSeek.setMax(durationMs);
        audioSeek.setProgress(currentTimeMs);
        audioSeek.setOnSeekBarChangeListener(this);
    }

    /**
     * Implemented by the attaching activity. expandPlayer is called on a title tap, and
     * switchPlaylistMode says whether the current epub has playlists.
     */
    public interface Host {
        void expandPlayer();

        void switchPlaylistMode(boolean isPlaylistMode);
    }

    /**
     * Polls every 2 s, or every 10 s once paused. It pauses after 10 s without an active download,
     * and an interrupt clears the pause and polls at once.
     */
    private class DownloadThread extends Thread {
        /**
         * Volatile because cancel is called from the main thread while run reads it on this
         * thread.
         */
        private volatile boolean working = true;
        private boolean pause = false;
        boolean hiFreqMode = false;

        public void cancel() {
            working = false;
        }

        @Override
        public void run() {
            long lastActiveDownload = 0L;
            while (working) {
                try {
                    Thread.sleep(pause? 10000L : 2000L);
                } catch (InterruptedException e) {
                    // After an interrupt the loop falls through to an immediate poll, and later
                    // sleeps are back to 2 s.
                    pause = false;
                    //stil refresh
                    e.printStackTrace();
                }
                           boolean anyDwnloadActive = updatePlaylistByDownloadStatus();
                if(anyDwnloadActive){
                    lastActiveDownload = System.currentTimeMillis();
                    hiFreqMode = true;
                } else {
                    hiFreqMode = false;
                }
                // The adapter keeps refreshing for 10 s after the last active download. Example:
                // if the last was active at t=100000, it still refreshes at t=108000, but at
                // t=112000 it sets pause.
                if(lastActiveDownload + 10000L >  System.currentTimeMillis()){
                    updatePlaylistAdapter();
                } else {
                    pause = true;
                }
            }
        }
    }
}
