package pl.zalnorel.callan.callandigitalbooks;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_;
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise sync (services.CspaService.syncExercises) from the drawer, the main screen and the hourly alarm. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSyncTest {

    /**
     * Tests register for both actions, so an unexpected one shows up in the recorded list.
     */
    private static final String RELOADED = "pl.zalnorel.callan.broadcast.EXERCISES_RELOADED";
    private static final String ERROR = "pl.zalnorel.callan.broadcast.CSPA_CONNECTION_ERROR";

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void drawerSyncStoresTheGrantedSetAndTheMainScreenListsItsChapter() throws Exception {
        standIn.server.grantExerciseSet(StandInRule.EMAIL, 11);
        standIn.login();
        List<String> broadcasts = CspaJobs.recordLocalBroadcasts(RELOADED, ERROR);
        BookListActivity_ main = Robolectric.buildActivity(BookListActivity_.class).setup().get();

        main.findViewById(R.id.drawerSync).performClick();
        // Runs the started intents synchronously; the sync action must be among them.
        assertTrue(CspaJobs.runStartedCspaService().contains(pl.zalnorel.callan.callandigitalbooks.services.CspaService_.ACTION_SYNC_EXERCISES));

        assertNotNull(new CspaPrefs_(CspaJobs.context()).cspaToken().getOr(null));
        CspaService db = CspaService_.getInstance_(CspaJobs.context());
        assertEquals("en-s1", db.listLangSets().get(0).getCode());
        // Chapter 201 holds section 301 (QA) with exercises 401 and 402 and section 302 (DICT)
        // with 403; the inner brackets are each exercise's question ids.
        assertEquals("[201: 301 QA [401 [501, 502], 402 [503]], 302 DICT [403 [504, 505]]]", structure(db.listAllChapters()));
        List<PersonChapter> available = db.findAvailablePersonChapters();
        assertEquals(1, available.size());
        assertEquals(201L, (long) available.get(0).getChapter().getId());
        // Only the first exercise of section 301 gets a person row, and it is enabled.
        assertEquals("[401 true]", personExercises(db.loadPersonExercisesBySectionId(301)));

        // The broadcast and the screen update arrive asynchronously, so both are polled.
        StandInRule.waitFor(() -> broadcasts.contains(RELOADED)
                && CspaJobs.texts(main.getWindow().getDecorView()).containsAll(List.of("Chapter 1", "Questions and answers", "Dictation")));
        // Exactly one broadcast, and no error among them.
        assertEquals(List.of(RELOADED), broadcasts);
    }

    /** The hourly alarm runs the sync in the background; a refused token is reported and leaves the stored data alone. */
    @Test
    public void alarmSyncReportsAServerErrorAndKeepsTheData() throws Exception {
        CspaJobs.signInWithSyncedSet(standIn);
        CspaService db = CspaService_.getInstance_(CspaJobs.context());
        // Snapshot of the tree plus section 301's person exercises, compared again after the
        // failed run.
        String before = structure(db.listAllChapters()) + personExercises(db.loadPersonExercisesBySectionId(301));

        // An hour later the stored token has run out and the server now issues tokens the exercise server refuses.
        new CspaPrefs_(CspaJobs.context()).edit().cspaValidDate().put(0L).lastFinishedCspaSync().put(0L).apply();
        standIn.server.setTokenLifetimeSeconds(0);
        List<String> broadcasts = CspaJobs.recordLocalBroadcasts(RELOADED, ERROR);
        AlarmManager alarms = (AlarmManager) CspaJobs.context().getSystemService(Context.ALARM_SERVICE);
        // The intent saved in the PendingIntent the app scheduled is what the alarm would deliver;
        // it must be marked as a background task.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertTrue(alarm.getBooleanExtra(pl.zalnorel.callan.callandigitalbooks.services.CspaService_.IS_BACKGROUND_TASK_EXTRA, false));
        CspaJobs.runCspaService(alarm);

        StandInRule.waitFor(() -> !broadcasts.isEmpty());
        // The error is the only broadcast.
        assertEquals(List.of(ERROR), broadcasts);
        assertEquals(before, structure(db.listAllChapters()) + personExercises(db.loadPersonExercisesBySectionId(301)));
    }

    /**
     * Renders each chapter as "id: section, section" and each section as "id type [exercise
     * [question ids]]"; the outer list's toString adds the brackets.
     */
    static String structure(List<Chapter> chapters) {
        List<String> out = new ArrayList<>();
        for (Chapter c : chapters) {
            List<String> sections = new ArrayList<>();
            for (Section s : c.getSections()) {
                List<String> exercises = new ArrayList<>();
                for (Exercise e : s.getExercises()) {
                    List<Long> questions = new ArrayList<>();
                    for (Question q : e.getQuestions()) {
                        questions.add(q.getId());
                    }
                    exercises.add(e.getId() + " " + questions);
                }
                sections.add(s.getId() + " " + s.getSectionType() + " " + exercises);
            }
            out.add(c.getId() + ": " + String.join(", ", sections));
        }
        return out.toString();
    }

    static String personExercises(List<PersonExercise> list) {
        List<String> out = new ArrayList<>();
        for (PersonExercise pe : list) {
            // A zero score is left out, so "401 true" means enabled with score 0.
            out.add(pe.getExercise().getId() + " " + pe.isEnabled() + (pe.getScore() != 0 ? " " + pe.getScore() : ""));
        }
        return out.toString();
    }
}
