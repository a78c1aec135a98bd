/*
 * Shows one section of an exercise set as a box titled with the section's chapter name and
 * described by the section name. bind stores the set and section, and a click on topLayout passes
 * both to the listener; before bind, a click passes nulls.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;

@EViewGroup(R.layout.exercise_product_box)
public class ExerciseProductBoxView extends RelativeLayout{
    public interface Listener {
        void onExerciseClick(ProductList.ExerciseSet exerciseSet, Section section);
    }

    @ViewById
    TextView exerciseTitle;

    @ViewById
    TextView exerciseDesc;

    Listener listener;
    private ProductList.ExerciseSet exerciseSet;
    private Section section;

    public void setListener(Listener listener){
        this.listener=listener;
    }

    @Click(R.id.topLayout)
    public void boxClicked(){
        // The click is dropped when no listener is set.
        if (listener!=null) listener.onExerciseClick(exerciseSet, section);
    }

    public ExerciseProductBoxView(Context context) {
        super(context);
    }

    public void bind(ProductList.ExerciseSet exerciseSet, Section section) {
        this.exerciseSet = exerciseSet;
        this.section = section;
        exerciseTitle.setText(section.getChapter().getName());
        exerciseDesc.setText(section.getName());
    }

}
