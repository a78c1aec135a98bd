/*
 * Shows the exercises of one section in a grid and opens an exercise when one is tapped. Each
 * start of the activity, and each local score-recalculated broadcast, runs loadData on a
 * background thread. It reads the section, its chapter and the stored person results through
 * CspaService, pads missing results with disabled zero-score entries, and hands the list to
 * updateView on the UI thread. The progress bar is shown when an exercise is opened and hidden
 * again on resume or stop. Once the views exist, record-audio permission is requested on Android
 * 6.0 and later, with an explanation dialog first when the system asks for one.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService;
import pl.zalnorel.callan.callandigitalbooks.views.BookListGapDecorator;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.SectionExercisesAdapter;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox;

/**
 * The layout, field injection, receiver and thread switching are carried out by the
 * SectionExercisesActivity_ subclass, so that is the class to launch.
 */
@EActivity(R.layout.activity_section_exercises)
public class SectionExercisesActivity extends FragmentActivity implements ExerciseBox.Listener {

    /**
     * Must name a section the service can load: loadData reads the section's chapter with no null
     * check.
     */
    @Extra
    long sectionId;

    @ViewById
    TextView stageName;

    @ViewById
    TextView sectionName;

    @ViewById
    RecyclerView sectionExercises;

    @Bean
    CspaService cspaService;

    @Bean
    SectionExercisesAdapter exercisesAdapter;

    @ViewById
    ProgressBar progressBar;

    /**
     * These four fields are written by loadData on a background thread and read by updateView on
     * the UI thread, which is only queued after all of them are set.
     */
    private Section section;
    private List<PersonExercise> personExercises;
    private List<PersonExercise> exercisesToDisplay;
    private Chapter chapter;
    /**
     * Used for both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    @AfterViews
    public void initializeRecyclerView() {
        // The column count comes from a resource, so it can differ per screen configuration.
        sectionExercises.setLayoutManager(new GridLayoutManager(getApplicationContext(),
                getResources().getInteger(R.integer.exercise_cols)));
        // The 4 dp gap is converted to pixels for the current density, e.g. 8 px at density 2.0.
        sectionExercises.addItemDecoration(new BookListGapDecorator((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics())));
        sectionExercises.setAdapter(exercisesAdapter);
        // Routes taps on exercise boxes to onExerciseClick.
        exercisesAdapter.setListener(this);
    }

    /**
     * Also runs on each local score-recalculated broadcast, so shown scores refresh after they
     * change.
     */
    @Background(serial = "loadData")
    @Receiver(actions = "pl.zalnorel.callan.broadcast.CSPA_SCORE_RECALCULATED", local = true)
    public void loadData() {
        section = cspaService.loadSectionById(sectionId);
        // Only the chapter id is taken from the section; the full chapter, whose name becomes the
        // stage title, is loaded separately.
        chapter = cspaService.loadChapterById(section.getChapter().getId());
        personExercises = cspaService.loadPersonExercisesBySectionId(sectionId);

        if (section.getName() == null) {
            section.setName(cspaService.getSectionDefaultName(section, null));
        }

        exercisesToDisplay = fillWithMissing(section.getExercises(), personExercises);
        // Links every shown exercise, padded ones included, back to the section just loaded.
        for (PersonExercise pe : exercisesToDisplay) {
            pe.getExercise().setSection(section);
        }
        // View updates cannot happen on this background thread, so updateView posts the work to
        // the UI thread.
        updateView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onExerciseClick shows the progress bar; hiding it here keeps it from staying visible
        // once this screen is left.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the progress bar when the user comes back from an opened exercise.
        progressBar.setVisibility(View.GONE);
    }

    @UiThread
    void updateView() {
        stageName.setText(chapter.getName());
        if (section.getName() != null) {
            sectionName.setText(section.getName());
        } else {
            // Shown only when the service's default name is also null.
            sectionName.setText("unknown section name");
        }
        // An empty list, which fillWithMissing returns when no person results are loaded, leaves
        // the grid empty.
        exercisesAdapter.setExercises(exercisesToDisplay);
    }

    // Exercises without a stored person result get a disabled placeholder with zero score
    private List<PersonExercise> fillWithMissing(Collection<Exercise> allExercises,
                                                 List<PersonExercise> loadedPersonExercises) {
        // A null result list yields an empty list even when the section has exercises.
        if (loadedPersonExercises == null) {
            return Collections.emptyList();
        }
        Map<Long, PersonExercise> personExercisesById = new HashMap<>();
        // Keyed by exercise id; if two results share an id, the later one wins.
        for (PersonExercise peIterator : loadedPersonExercises) {
            personExercisesById.put(peIterator.getExercise().getId(), peIterator);
        }

        List<PersonExercise> result = new ArrayList<>();

        // Output follows the order of allExercises, e.g. exercises 1, 2, 3 with a stored result
        // only for 2 give placeholder 1, stored 2, placeholder 3.
        for (Exercise e : allExercises) {
            PersonExercise pe = personExercisesById.get(e.getId());
            if (pe == null) {
                pe = new PersonExercise();
                pe.setEnabled(false);
                pe.setScore(0d);
                pe.setExercise(e);
            }
            result.add(pe);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than once in onCreate reloads scores each time the user returns from
        // an exercise.
        loadData();
    }

    @Override
    public void onExerciseClick(PersonExercise personExercise) {
        progressBar.setVisibility(View.VISIBLE);
        // Only the exercise id is passed; the progress bar stays visible until onResume or onStop
        // hides it.
        PlayExerciseActivity_.intent(this).
                exerciseId(personExercise.getExercise().getId()).
                start();
    }

    @AfterViews
    void checkForRecordAudioPermission() {
        // Runtime permission requests exist only from API 23; below that, permissions are granted
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag asks for an explanation first, and the dialog's button then
                // makes the same request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    showPermissionMessage();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
            }
        }
    }

    private void showPermissionMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Record Audio")
                .setMessage("Question & Answer exercises requires your voice recording.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(SectionExercisesActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults may be empty when the request is interrupted, so the length is checked
        // before indexing.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0) {
            int recordAudio = grantResults[0];
        }
    }
}
