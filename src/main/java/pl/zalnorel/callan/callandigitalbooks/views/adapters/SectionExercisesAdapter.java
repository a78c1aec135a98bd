/*
 * Lists a person's exercises in a RecyclerView, one exercise box per entry. setExercises replaces
 * the list and refreshes; a null list shows nothing. Each box reports clicks to this adapter,
 * which passes them to the listener from setListener, so that listener can change at any time
 * without rebuilding boxes.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.view.ViewGroup;

import java.util.List;

import org.androidannotations.annotations.EBean;

import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox_;

@EBean
public class SectionExercisesAdapter extends RecyclerViewAdapterBase<Section, ExerciseBox> implements ExerciseBox.Listener{

    /**
     * Position n binds exercises.get(n); the list is kept as passed in.
     */
    private List<PersonExercise> exercises;
    ExerciseBox.Listener listener;


    @Override
    protected ExerciseBox onCreateItemView(ViewGroup parent, int viewType) {
        ExerciseBox exerciseBox = ExerciseBox_.build(parent.getContext());
        exerciseBox.setListener(this);
        return exerciseBox;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ExerciseBox> holder, int position) {
        holder.getView().bind(exercises.get(position));
    }

    @Override
    public int getItemCount() {
        if (exercises == null) return 0;
        return exercises.size();
    }

    public void setListener(ExerciseBox.Listener listener) {
        this.listener = listener;
    }

    public void setExercises(List<PersonExercise> exercises){
        this.exercises=exercises;
        notifyDataSetChanged();
    }

    @Override
    public void onExerciseClick(PersonExercise exercise) {
        if (listener != null){
            listener.onExerciseClick(exercise);
        }
    }
}
