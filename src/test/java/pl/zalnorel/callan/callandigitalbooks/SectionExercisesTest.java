package pl.zalnorel.callan.callandigitalbooks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseProductBoxView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The section screen, opened from a chapter box on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SectionExercisesTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void chapterBoxOpensTheSectionWhichListsItsExercisesAndOpensOnlyAnEnabledOne() throws Exception {
        CspaJobs.signInWithSyncedSet(standIn);
        // Granting the microphone first keeps the section screen built later from stopping at the
        // permission request that the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BookListActivity_ main = Robolectric.buildActivity(BookListActivity_.class).setup().get();
        // The boxes appear only after background work posts its results, so waitFor keeps idling
        // the main looper until one can be found.
        StandInRule.waitFor(() -> box(main, ExerciseProductBoxView.class, "Questions and answers") != null);

        box(main, ExerciseProductBoxView.class, "Questions and answers").findViewById(R.id.topLayout).performClick();
        // Lets any work the click posted to the main looper run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SectionExercisesActivity_.class.getName(), open.getComponent().getClassName());
        // A missing extra would read as the default 0, not 301.
        assertEquals(301L, open.getLongExtra(SectionExercisesActivity_.SECTION_ID_EXTRA, 0));

        SectionExercisesActivity_ section = Robolectric.buildActivity(SectionExercisesActivity_.class, open).setup().get();
        // L1.2 is the last box listed, so once it exists the list is complete.
        StandInRule.waitFor(() -> box(section, ExerciseBox.class, "L1.2") != null);
        // Texts come in view-tree order: chapter title, section title, then the exercises.
        assertEquals(java.util.List.of("Chapter 1", "Questions and answers", "L1.1", "L1.2"), CspaJobs.texts(section.getWindow().getDecorView()));
        assertEquals(R.drawable.exercise_ready, CspaJobs.exerciseBackground(section, "L1.1"));
        assertEquals(R.drawable.exercise_disabled, CspaJobs.exerciseBackground(section, "L1.2"));

        box(section, ExerciseBox.class, "L1.2").findViewById(R.id.exerciseBackground).performClick();
        // A tap on the disabled exercise starts nothing, so no intent is queued.
        assertNull(shadowOf(section).getNextStartedActivity());
        box(section, ExerciseBox.class, "L1.1").findViewById(R.id.exerciseBackground).performClick();
        Intent play = shadowOf(section).getNextStartedActivity();
        assertEquals(PlayExerciseActivity_.class.getName(), play.getComponent().getClassName());
        // The id is compared as a boxed Long, so the extra must be put as a Long and not as an
        // int.
        assertEquals(401L, play.getSerializableExtra(PlayExerciseActivity_.EXERCISE_ID_EXTRA));
    }

    @Test
    public void sectionScreenAsksForTheMicrophoneUntilItIsGranted() throws Exception {
        CspaJobs.signInWithSyncedSet(standIn);
        // The intent is built directly, with section 302 and no tap on the main screen.
        Intent open = SectionExercisesActivity_.intent(CspaJobs.context()).sectionId(302).get();

        // No grant comes before this start, so setup alone must request the permission.
        Activity asking = Robolectric.buildActivity(SectionExercisesActivity_.class, open).setup().get();
        assertNotNull(shadowOf(asking).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A second screen built from the same intent after the grant requests nothing and goes on
        // to load its exercises.
        Activity granted = Robolectric.buildActivity(SectionExercisesActivity_.class, open).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        StandInRule.waitFor(() -> box(granted, ExerciseBox.class, "D1") != null);
        assertEquals(R.drawable.exercise_ready, CspaJobs.exerciseBackground(granted, "D1"));
    }

    /**
     * Returns whatever CspaJobs.find gives for the type and text, and callers check it against
     * null while they wait.
     */
    private static <V extends View> V box(Activity activity, Class<V> type, String text) {
        return CspaJobs.find(activity.getWindow().getDecorView(), type, text);
    }
}
