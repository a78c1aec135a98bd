/*
 * Plays exercises through the same bridge methods the exercise page calls, on an account whose
 * exercise set 11 is synced before each test. The first test goes through the real screens: the
 * section list, a tap on an exercise box, the play screen's WebView bridge, and back to the
 * section list and drawer once the session closes. The other tests call the bridge directly and
 * read person rows through ORMLite DAOs. They wait on the score-recalculated broadcast because
 * recalculation finishes asynchronously. answer walks one session question by question, and
 * exercises renders the person exercises for compact asserts.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeMap;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing an exercise through the page's bridge; and the scoring rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayExerciseTest {

    /**
     * Sent after each score recalculation; tests count these broadcasts to know when a run has
     * finished.
     */
    static final String RECALCULATED = "pl.zalnorel.callan.broadcast.CSPA_SCORE_RECALCULATED";

    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void syncGrantedSet() throws Exception {
        CspaJobs.signInWithSyncedSet(standIn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void playingAnExerciseUnlocksTheNextAndWaitsForUpload() throws Exception {
        // Started so its drawer sync entry can be checked at the end.
        BookListActivity_ main = Robolectric.buildActivity(BookListActivity_.class).setup().get();
        SectionExercisesActivity_ section = Robolectric.buildActivity(SectionExercisesActivity_.class,
                SectionExercisesActivity_.intent(CspaJobs.context()).sectionId(301).get()).setup().get();
        StandInRule.waitFor(() -> box(section, "L1.1") != null);
        box(section, "L1.1").findViewById(R.id.exerciseBackground).performClick();
        Intent open = shadowOf(section).getNextStartedActivity();
        PlayExerciseActivity_ play = Robolectric.buildActivity(PlayExerciseActivity_.class, open).setup().get();
        // Box L1.1 opens exercise 401.
        assertEquals("http://cspaapp/index.html?exerciseId=401", shadowOf(play.exerciseWebView).getLastLoadedUrl());
        CspaBridge bridge = (CspaBridge) shadowOf(play.exerciseWebView).getJavascriptInterface("cspaBridge");

        // Full marks on both questions of 401; answer returns 2, the question count.
        assertEquals(2, answer(bridge, 401, 1, 1));
        bridge.recalculateScore();
        bridge.closeSession();

        assertTrue(play.isFinishing());
        // 401 scored 1.0 shows as perfect, and the next exercise, L1.2, is unlocked and shows as
        // ready.
        StandInRule.waitFor(() -> CspaJobs.exerciseBackground(section, "L1.1") == R.drawable.exercise_perfect
                && CspaJobs.exerciseBackground(section, "L1.2") == R.drawable.exercise_ready);
        TextView drawerSync = main.findViewById(R.id.drawerSync);
        // The closed session waits for upload, so the drawer sync entry shows a count of one.
        StandInRule.waitFor(() -> drawerSync.getVisibility() == View.VISIBLE && "Sync exercises (1)".equals(drawerSync.getText().toString()));
    }

    /**
     * Exercise = mean of its questions' best scores, section = mean of its exercises, chapter = mean of its sections.
     * The next exercise unlocks at 0.8, or at 0.5 after a dictation, whose every answer recalculates the scores.
     */
    @Test
    public void scoresRollUpAndUnlockTheNextExerciseAtThePassThreshold() throws Exception {
        // A second dictation in the dictation section, as a later chapter version would bring.
        Section dictation = CspaJobs.dao(Section.class).queryForId(302L);
        // D2 goes into section 302 beside 403, with a single question, 506.
        Exercise d2 = new Exercise();
        d2.setId(404L);
        d2.setSection(dictation);
        d2.setExerciseOrder(1);
        d2.setShortName("D2");
        CspaJobs.dao(Exercise.class).create(d2);
        Question q = new Question();
        q.setId(506L);
        q.setExercise(d2);
        q.setType("dictaction");
        CspaJobs.dao(Question.class).create(q);
        CspaBridge bridge = CspaBridge_.getInstance_(CspaJobs.context());
        List<String> recalculated = CspaJobs.recordLocalBroadcasts(RECALCULATED);

        // Questions 501 and 502 score 1 and 0.5, mean 0.75, below 0.8, so 402 stays locked.
        answer(bridge, 401, 1, 0.5);
        bridge.recalculateScore();
        StandInRule.waitFor(() -> recalculated.size() == 1);
        assertEquals("{401=true 0.75, 403=true}", exercises());

        // Best scores are now max(1,1)=1 and max(0.5,0.7)=0.7, mean 0.85, so 402 unlocks.
        answer(bridge, 401, 1, 0.7);
        bridge.recalculateScore();
        StandInRule.waitFor(() -> recalculated.size() == 2);
        assertEquals("{401=true 0.85, 402=true, 403=true}", exercises());

        // A dictation answer starts a recalculation by itself, with no recalculateScore call.
        answer(bridge, 403, 0.5);
        StandInRule.waitFor(() -> recalculated.size() == 3);
        // Each dictation answer starts a recalculation, so two answers back to back start two.
        answer(bridge, 403, 0.5, 0.5);
        StandInRule.waitFor(() -> recalculated.size() == 5);
        // Questions 504 and 505 now both have best 0.5, mean 0.5, enough after a dictation to
        // unlock 404.
        assertEquals("{401=true 0.85, 402=true, 403=true 0.5, 404=true}", exercises());

        TreeMap<Long, Double> sections = new TreeMap<>();
        for (PersonSection ps : CspaJobs.dao(PersonSection.class).queryForAll()) {
            sections.put(ps.getSection().getId(), ps.getScore());
        }
        // 301 = (0.85 + 0) / 2 = 0.425 and 302 = (0.5 + 0) / 2 = 0.25, because 402 and 404 have no
        // score.
        assertEquals("{301=0.425, 302=0.25}", sections.toString());
        List<PersonChapter> chapters = CspaJobs.dao(PersonChapter.class).queryForAll();
        assertEquals(1, chapters.size());
        // Chapter 201 = (0.425 + 0.25) / 2 = 0.3375, compared with a tolerance since it is a
        // double.
        assertEquals(0.3375, chapters.get(0).getScore(), 1e-9);
    }

    /** A chapter whose structure came before its scores: no person row for it yet, and an exercise still without questions. */
    @Test
    public void recalculationScoresAChapterWithoutPersonRowAndAnExerciseWithoutQuestions() throws Exception {
        Chapter chapter = new Chapter();
        chapter.setId(202L);
        CspaJobs.dao(Chapter.class).create(chapter);
        Section section = new Section();
        section.setId(303L);
        section.setChapter(chapter);
        CspaJobs.dao(Section.class).create(section);
        Exercise exercise = new Exercise();
        exercise.setId(405L);
        exercise.setSection(section);
        CspaJobs.dao(Exercise.class).create(exercise);
        List<String> recalculated = CspaJobs.recordLocalBroadcasts(RECALCULATED);

        // The first run gives the new section and exercise their person rows; the second then scores the chapter.
        CspaBridge bridge = CspaBridge_.getInstance_(CspaJobs.context());
        bridge.recalculateScore();
        StandInRule.waitFor(() -> recalculated.size() == 1);
        // After the first run exercise 405 has an enabled person row, with score 0 because it has
        // no questions.
        assertEquals("{401=true, 403=true, 405=true}", exercises());
        bridge.recalculateScore();
        StandInRule.waitFor(() -> recalculated.size() == 2);
        // The second run adds chapter 202's person row next to 201's.
        assertEquals(2, CspaJobs.dao(PersonChapter.class).queryForAll().size());
    }

    /** Answers as exercise.js does: a session, then each question's definition and score; returns the question count. */
    static int answer(CspaBridge bridge, long exerciseId, double... scores) throws Exception {
        // Only the first question's id is read from the session; later ids come from each
        // definition's nextQuestionId.
        JSONObject session = new JSONObject(bridge.createSession("{\"exerciseId\":" + exerciseId + "}"));
        long questionId = session.getJSONArray("questions").getJSONObject(0).getJSONObject("def").getLong("id");
        JSONObject def = null;
        for (int i = 0; i < scores.length; i++) {
            String current = "{\"sessionId\":" + session.getLong("id") + ",\"questionId\":" + questionId + "}";
            def = new JSONObject(bridge.getSessionQuestionDefinition(current));
            // Definitions must arrive in order, numbered from 0.
            assertEquals(i, def.getInt("questionNumber"));
            assertEquals("true", bridge.submitSessionScore(current, "{\"score\":" + scores[i] + ",\"sessionDate\":"
                    + session.get("startDate") + ",\"submitDate\":" + System.currentTimeMillis() + "}"));
            // The last question has no nextQuestionId, so the loop ends only when the scores run
            // out.
            if (!def.isNull("nextQuestionId")) {
                questionId = def.getLong("nextQuestionId");
            }
        }
        // The questions field of the last definition read is the exercise's question count.
        return def.getInt("questions");
    }

    /** The person's exercises: enabled flag and any score, by exercise id. */
    static String exercises() throws Exception {
        TreeMap<Long, String> out = new TreeMap<>();
        for (PersonExercise pe : CspaJobs.dao(PersonExercise.class).queryForAll()) {
            // Zero scores are left out, and the TreeMap orders entries by exercise id.
            out.put(pe.getExercise().getId(), pe.isEnabled() + (pe.getScore() != 0 ? " " + pe.getScore() : ""));
        }
        return out.toString();
    }

    private static ExerciseBox box(SectionExercisesActivity_ section, String name) {
        // Finds the box whose visible texts include the name; it is null until the list is drawn.
        return CspaJobs.find(section.getWindow().getDecorView(), ExerciseBox.class, name);
    }
}
