/*
 * Shows one person's exercise as a tile labelled with the exercise's short name, or its full name
 * when the short name is null, with a background chosen from whether it is enabled and how high
 * its score is. bind has to run before a click is handled, since onClick reads the bound exercise.
 * Clicks on the background reach the listener only for enabled exercises.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;

@EViewGroup(R.layout.exercise_box)
public class ExerciseBox extends RelativeLayout{
    public interface Listener {
        void onExerciseClick(PersonExercise exercise);
    }

    @ViewById
    TextView exerciseName;

    @ViewById
    RelativeLayout exerciseBackground;

    Listener listener;
    private PersonExercise exercise;

    public void bind(PersonExercise exercise){
        this.exercise = exercise;
        Exercise e = exercise.getExercise();
        if (e.getShortName()!=null)
            exerciseName.setText(e.getShortName());
        else
            exerciseName.setText(e.getName());

        // Sections of type DICT are graded on their own, looser scale below.
        boolean phonology = false;
        String sectionType = e.getSection().getSectionType();
        if (sectionType!=null && sectionType.equals("DICT")) phonology = true;

        // Disabled wins over any score, and a score of exactly 0 shows the ready background; a
        // negative score falls through to failed.
        if (!exercise.isEnabled()){
            exerciseBackground.setBackgroundResource(R.drawable.exercise_disabled);
        }else{
            if (exercise.getScore() == 0) {
                exerciseBackground.setBackgroundResource(R.drawable.exercise_ready);
            } else {
                if (!phonology) {
                    // Example: 0.9 is passed here (below 0.95, at least 0.8), while in the DICT
                    // branch the same 0.9 counts as perfect.
                    if (exercise.getScore() >= 0.95) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_perfect);
                    } else if (exercise.getScore() >= 0.8) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_passed);
                    } else if (exercise.getScore() >= 0.5) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_not_passed);
                    } else {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_failed);
                    }
                }else{
                    // Example: 0.45 is not passed here but would be failed on the normal scale,
                    // which needs at least 0.5.
                    if (exercise.getScore() >= 0.9) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_perfect);
                    } else if (exercise.getScore() >= 0.5) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_passed);
                    } else if (exercise.getScore() >= 0.4) {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_not_passed);
                    } else {
                        exerciseBackground.setBackgroundResource(R.drawable.exercise_failed);
                    }
                }
            }
        }
    }

    public void setListener(Listener listener){
        this.listener=listener;
    }

    @Click(R.id.exerciseBackground)
    void onClick(){
        // Disabled exercises ignore clicks even though the background still receives them.
        if (!exercise.isEnabled()) return;
        if (listener!=null)
            listener.onExerciseClick(exercise);
    }

    public ExerciseBox(Context context) {
        super(context);
    }
}
