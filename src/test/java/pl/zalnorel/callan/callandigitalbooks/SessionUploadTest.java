/*
 * Tests of the upload of finished exercise sessions. Before each test, the user signs in, plays
 * exercise 401 through the bridge and waits for the single score-recalculation broadcast. The
 * first test runs the service start that this recalculation asked for. It then checks the local
 * session, the session the server received and the FINISHED broadcast, and finally that a resync
 * restores cleared results from the server. The second test makes the upload fail and checks the
 * FAILED path, then checks that the next explicit sync succeeds.
 */
package pl.zalnorel.callan.callandigitalbooks;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge_;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiSessionQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The upload of finished sessions (services.CspaService.syncCspaSessions), started by the score recalculation. */
@RunWith(RobolectricTestRunner.class)
public class SessionUploadTest {

    /**
     * The two local broadcasts that tell a successful session sync from a failed one.
     */
    private static final String FINISHED = "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED";
    private static final String FAILED = "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS";

    @Rule
    public StandInRule standIn = new StandInRule();

    private CspaPrefs_ prefs;

    @Before
    public void playAnExercise() throws Exception {
        CspaJobs.signInWithSyncedSet(standIn);
        prefs = new CspaPrefs_(CspaJobs.context());
        // Recording starts before the answer so that the broadcast it triggers cannot be missed.
        List<String> recalculated = CspaJobs.recordLocalBroadcasts(PlayExerciseTest.RECALCULATED);
        CspaBridge bridge = CspaBridge_.getInstance_(CspaJobs.context());
        PlayExerciseTest.answer(bridge, 401, 1, 1);
        // Exactly one recalculation must happen before a test starts.
        StandInRule.waitFor(() -> recalculated.size() == 1);
    }

    @Test
    public void finishedSessionReachesTheServerWhichThenReportsTheScores() throws Exception {
        List<String> broadcasts = CspaJobs.recordLocalBroadcasts(FINISHED, FAILED);
        // The only service start asked for is the session-sync action, and it runs here.
        assertEquals(List.of(pl.zalnorel.callan.callandigitalbooks.services.CspaService_.ACTION_SYNC_CSPA_SESSIONS), CspaJobs.runStartedCspaService());

        // The single session is the one played in the @Before method.
        ExerciseSession local = CspaJobs.dao(ExerciseSession.class).queryForAll().get(0);
        assertNotNull(local.getUploadDate());
        // Once the upload date is set, nothing is left waiting for upload.
        assertTrue(CspaService_.getInstance_(CspaJobs.context()).findSessionsToSync().isEmpty());
        List<ApiExerciseSession> uploaded = standIn.server.getUploadedSessions(StandInRule.EMAIL);
        assertEquals(1, uploaded.size());
        ApiExerciseSession session = uploaded.get(0);
        // The server links the upload to the local session through its global id.
        assertEquals(local.getGlobalId().toString(), session.getDeviceUUID());
        // A score of 2.0 and a base question number of 2 agree with the two questions below, each
        // scored 1.0.
        assertEquals(2.0, session.getScore(), 0);
        assertEquals(2, session.getBaseSessionQuestionNumber());
        assertNotNull(session.getStartDate());
        assertNotNull(session.getLastUdpateDate());
        List<String> questions = new ArrayList<>();
        for (ApiSessionQuestion q : session.getQuestions()) {
            // Each question becomes one string of name, definition id, score and whether an update
            // date is set, so a single list comparison checks them all, e.g. "1 501 1.0 true".
            questions.add(q.getQuestionName() + " " + q.getDef().getId() + " " + q.getScore() + " " + (q.getUpdateDate() != null));
        }
        assertEquals(List.of("1 501 1.0 true", "2 502 1.0 true"), questions);
        // The broadcast may arrive after the service returns.
        StandInRule.waitFor(() -> !broadcasts.isEmpty());
        assertEquals(List.of(FINISHED), broadcasts);

        // On a device with none of the person's results, the next sync brings them back from the server.
        for (Class<?> table : List.of(PersonChapter.class, PersonSection.class, PersonExercise.class, PersonQuestion.class)) {
            // Empties the four person tables through the app's ORMLite helper, so no local results
            // are left.
            TableUtils.clearTable(OpenHelperManager.getHelper(CspaJobs.context(), DbHelper.class).getConnectionSource(), table);
        }
        // Sets the last finished sync time to 0, as on a device that has never synced.
        prefs.edit().lastFinishedCspaSync().put(0L).apply();
        CspaJobs.syncExercises();
        // Exercise 401 must show its played result again, this time rebuilt from what the server
        // stored.
        assertEquals("{401=true 1.0, 402=true, 403=true}", PlayExerciseTest.exercises());
    }

    @Test
    public void refusedUploadLeavesTheSessionWaitingUntilTheNextUploadSucceeds() throws Exception {
        // Clearing the stored validity date and making the server issue tokens with no lifetime is
        // how this test gets the upload refused.
        prefs.edit().cspaValidDate().put(0L).apply();
        standIn.server.setTokenLifetimeSeconds(0);
        List<String> broadcasts = CspaJobs.recordLocalBroadcasts(FINISHED, FAILED);
        CspaJobs.runStartedCspaService();

        StandInRule.waitFor(() -> !broadcasts.isEmpty());
        assertEquals(List.of(FAILED), broadcasts);
        // The failure is remembered in prefs.
        assertTrue(prefs.hasFailedSessionSync().get());
        // The refused session stays waiting for the next upload.
        assertEquals(1, CspaService_.getInstance_(CspaJobs.context()).findSessionsToSync().size());
        assertTrue(standIn.server.getUploadedSessions(StandInRule.EMAIL).isEmpty());

        standIn.server.setTokenLifetimeSeconds(3600);
        // Runs the session sync from an explicit intent, not from a start the app asked for.
        CspaJobs.runCspaService(pl.zalnorel.callan.callandigitalbooks.services.CspaService_.intent(CspaJobs.context()).syncCspaSessions().get());
        // A successful upload clears the failure flag.
        assertFalse(prefs.hasFailedSessionSync().get());
        assertTrue(CspaService_.getInstance_(CspaJobs.context()).findSessionsToSync().isEmpty());
        assertEquals(1, standIn.server.getUploadedSessions(StandInRule.EMAIL).size());
    }
}
