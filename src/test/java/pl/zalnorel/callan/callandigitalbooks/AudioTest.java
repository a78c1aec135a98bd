/*
 * Drives the reader's audio playback from start to finish under Robolectric. A downloaded book is
 * opened and its playlists are checked in the database. Each page-script call or player-sheet
 * click is then followed by runMediaService, which hands the queued MediaService start to one
 * service controller so the command actually runs. Shadow players are registered per track URL and
 * collected in players as they are created, so playing(n) can wait on the n-th one and advance the
 * main looper past the status ticker. A second test cuts the book's playlist file short and checks
 * that the reader opens with no playlists and no crash.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.fragments.PlayerControlsFragment;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.services.DownloadService_;
import pl.zalnorel.callan.callandigitalbooks.services.MediaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.waitFor;

/** The book's audio playlists, the player and its service, the notification and offline playlists. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Passed to the BookReaderTest helpers that sign in, download and open the book; its crashes
     * list is checked at the end of the second test.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Source of the notification and download system services that the activity and the service
     * both post to.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during a test, in creation order; playing(n) counts from 1, so a
     * player made for a track change shows up as a new index.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Built on the first start and reused afterwards, so every later command reaches the same
     * service instance, as a running started service does on a device.
     */
    private ServiceController<MediaService> media;
    /**
     * Pre-incremented, so the first command gets start id 1 and each later one a new id.
     */
    private int startId;

    /** Runs the next start of MediaService that the app asked for, as Android does for a started service. */
    private void runMediaService() {
        // Takes the start the app queued for MediaService, so the intent carries whatever action
        // the clicked control set.
        Intent intent = StandInRule.nextStartedService(MediaService.class);
        if (media == null) {
            // create() runs onCreate once, before the first command, as Android does for a service
            // that is not yet running.
            media = Robolectric.buildService(MediaService.class, intent).create();
        }
        // Delivers the intent to onStartCommand with flags 0; without this call the click or
        // script call would have no effect on playback.
        media.withIntent(intent).startCommand(0, ++startId);
    }

    /** Waits for the n-th player to play and lets the service's status ticker report it. */
    private MediaPlayer playing(int n) throws Exception {
        // Waits until at least n players exist and the n-th is playing; earlier players may be
        // stopped by then.
        waitFor(() -> players.size() >= n && players.get(n - 1).isPlaying());
        // Advancing 1100 ms past the start of playback is why the elapsed time shown right after
        // the first play reads 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return players.get(n - 1);
    }

    private CharSequence notificationText() {
        // Looks up the notification posted under id 1234; it is null once cancelled, which the
        // check after stop relies on.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        // The text line carries the title that was passed to play.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * Captured when the test object is built so restoreZone can undo the zone change; without it
     * the changed zone would carry into later tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void playsBookAudioWithPlayerControlsAndDownloadsPlaylist() throws Exception {
        // A zone half an hour off UTC, which must not show in the elapsed time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // true means the book is owned, so the full book with its audio playlist file is on disk.
        BookReaderTest.downloadBook(standIn, true);
        BookReaderActivity_ reader = BookReaderTest.openReader(standIn).get();

        // The playlists are read from the book into the database.
        DbHelper db = new DbHelper(reader);
        // Playlists are read in the background, so the test waits for both rows of book 1001
        // before fetching them.
        waitFor(() -> DbHelper.selectEpubPlaylistsAsObj(db.getReadableDatabase(), 1001).size() == 2);
        List<Playlist> playlists = DbHelper.selectEpubPlaylistsAsObj(db.getReadableDatabase(), 1001);
        assertEquals("Lesson 1", playlists.get(0).getName());
        assertEquals(2, playlists.get(0).getItems().size());
        assertEquals("Lesson 1 dictation", playlists.get(1).getName());
        String track1 = playlists.get(0).getItems().get(0).getHref();
        String track2 = playlists.get(0).getItems().get(1).getHref();
        assertEquals(standIn.server.getMobileRootUrl() + "/audio/lesson1-track1.wav", track1);
        for (String track : new String[]{track1, track2}) {
            // Each track is known to the shadow player as 60 s long with no preparation delay, so
            // seeks up to 8000 ms stay within the track.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Players refuse calls in a state a device's player refuses them in.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // Collects each new player so that playing(n) can find it.
            players.add(player);
        });

        // A page's player script starts the service, which plays, shows the notification and opens the player sheet.
        MyMediaPLayerController bridge = (MyMediaPLayerController) shadowOf(BookReaderTest.page(reader, 0).getWebView())
                .getJavascriptInterface("cMediaPlayer");
        // The same call the page's JavaScript makes through the cMediaPlayer interface, with the
        // track URL and the title to show.
        bridge.play(track1, "1. A pen");
        runMediaService();
        MediaPlayer first = playing(1);
        assertEquals("1. A pen", notificationText());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(notifications).getNotification(1234).getChannelId();
        // A channel with importance NONE would block the notification, so the check requires a
        // higher importance.
        assertTrue(notifications.getNotificationChannel(channel).getImportance() > NotificationManager.IMPORTANCE_NONE);
        // The service must be in the foreground with a notification attached.
        assertNotNull(shadowOf(media.get()).getLastForegroundNotification());
        assertEquals("00:01", ((TextView) reader.findViewById(R.id.audioTime)).getText().toString());
        // Collapsed rather than hidden: starting playback is what brings the sheet up.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(reader.findViewById(R.id.player_sheet)).getState());
        assertEquals("1. A pen", ((TextView) reader.findViewById(R.id.contentName)).getText().toString());
        // Enabled because track 1 has a following item in the two-item playlist.
        assertTrue(reader.findViewById(R.id.nextBtn).isEnabled());

        // Stopped by the page's player, the track plays again when asked.
        bridge.stop();
        runMediaService();
        assertFalse(first.isPlaying());
        bridge.play(track1, "1. A pen");
        runMediaService();
        // playing(1) waits on the first player, so this shows that the same player plays again
        // after the stop.
        assertEquals(first, playing(1));

        // Pause, seek, and five seconds on and back.
        reader.findViewById(R.id.playBtn).performClick();
        // The play button toggles to pause while a track plays; the click only queues a service
        // start, which runMediaService runs.
        runMediaService();
        assertFalse(first.isPlaying());
        SeekBar seekBar = reader.findViewById(R.id.seekBar);
        seekBar.setProgress(3000);
        // Setting the progress alone does not seek; the seek is sent when touch tracking stops, so
        // that listener is called directly.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        runMediaService();
        // Seek to 3000 in the paused player; plus5s then gives 3000 + 5000 = 8000, and minus5s
        // returns it to 3000.
        assertEquals(3000, first.getCurrentPosition());
        reader.findViewById(R.id.plus5s).performClick();
        runMediaService();
        assertEquals(8000, first.getCurrentPosition());
        reader.findViewById(R.id.minus5s).performClick();
        runMediaService();
        assertEquals(3000, first.getCurrentPosition());

        // Next and previous move through the playlist.
        reader.findViewById(R.id.nextBtn).performClick();
        runMediaService();
        // Next makes a second player; with only two items in the playlist, Next is then disabled.
        playing(2);
        assertEquals("2. A book", notificationText());
        assertFalse(reader.findViewById(R.id.nextBtn).isEnabled());
        reader.findViewById(R.id.prevBtn).performClick();
        runMediaService();
        // Going back creates a third player rather than reusing the first, hence index 3.
        playing(3);
        assertEquals("1. A pen", notificationText());

        // The loop button steps the stored loop mode.
        reader.findViewById(R.id.loopBtn).performClick();
        // After one click the stored loop type is 1.
        assertEquals(1, (int) new Prefs_(reader).loopType().get());

        // Stop ends the service, removes the notification and hides the sheet.
        reader.findViewById(R.id.stopBtn).performClick();
        runMediaService();
        // Idling the main looper lets the work posted by the stop command run before stopSelf is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(media.get()).isStoppedBySelf());
        media.destroy(); // as Android destroys a stopped service
        // Destroying the service cancels the notification, so the lookup returns null.
        assertNull(notificationText());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(reader.findViewById(R.id.player_sheet)).getState());

        // The download switch of a playlist queues its tracks in DownloadManager, and switching off removes them.
        PlayerControlsFragment controls = (PlayerControlsFragment) reader.getSupportFragmentManager().findFragmentById(R.id.playerControlsFragment);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (boolean on : new boolean[]{true, false}) {
            controls.downloadSwitched(playlists.get(0), on);
            Intent sync = StandInRule.nextStartedService(DownloadService_.class);
            // The switch only queues a DownloadService_ start; building it and running
            // handleIntent synchronously completes the sync before the database is read.
            Robolectric.buildIntentService(DownloadService_.class, sync).create().handleIntent();
            Playlist stored = DbHelper.selectEpubPlaylistsAsObj(db.getReadableDatabase(), 1001).get(0);
            assertEquals(on, stored.isDownloaded());
            // Two requests, one per track, while on; switching off removes both.
            assertEquals(on ? 2 : 0, shadowOf(downloads).getRequestCount());
            if (on) {
                Long id = stored.getItems().get(0).getDownloadId();
                // The stored download id maps back to the request for the first track's URL.
                assertEquals(track1, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
            } else {
                assertNull(stored.getItems().get(0).getDownloadId());
            }
        }
    }

    @Test
    public void bookWhosePlaylistCannotBeReadOpensWithoutPlaylists() throws Exception {
        BookReaderTest.downloadBook(standIn, true);
        // The book's playlist file cut short, as a broken download of it leaves it.
        File epub = new FilesystemHelper(app).openMetricFile(101, 1001);
        File cut = new File(epub.getPath() + ".cut");
        // Every entry is copied into a new zip except audio.xml, which gets an unterminated
        // playlist element, so parsing it fails partway through.
        try (ZipFile in = new ZipFile(epub); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(cut))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(entry.getName().equals("OEBPS/audio.xml")
                        ? "<playlists><playlist id=\"lesson1\" name=\"Lesson 1\"><item href=\"".getBytes(StandardCharsets.UTF_8)
                        : in.getInputStream(entry).readAllBytes());
            }
        }
        // The cut copy replaces the book file under the same path.
        assertTrue(cut.renameTo(epub));

        BookReaderActivity_ reader = BookReaderTest.openReader(standIn).get();
        CountDownLatch updaterDone = new CountDownLatch(1);
        // Runs only after the work queued earlier on AsyncTask's serial executor, so the latch
        // releases once that earlier work has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(updaterDone::countDown);
        assertTrue(updaterDone.await(20, TimeUnit.SECONDS));
        // The broken playlist file leaves book 1001 with no playlist rows.
        assertTrue(DbHelper.selectEpubPlaylistsAsObj(new DbHelper(reader).getReadableDatabase(), 1001).isEmpty());
        assertEquals(List.of(), standIn.crashes);
    }
}
