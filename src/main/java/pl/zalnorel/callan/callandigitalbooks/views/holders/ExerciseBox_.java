/*
 * Builds an ExerciseBox, inflates the exercise_box layout into it and wires its child views and
 * click handling. build constructs the view and then calls onFinishInflate, which inflates the
 * layout and notifies the notifier that init_ registered this view with. onViewChanged then looks
 * up exerciseName and exerciseBackground and routes background clicks to onClick. The
 * alreadyInflated_ flag keeps a second onFinishInflate call from inflating the layout again, while
 * the parent's onFinishInflate still runs each time.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class ExerciseBox_
    extends ExerciseBox
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExerciseBox_(Context context) {
        super(context);
        init_();
    }

    public static ExerciseBox build(Context context) {
        ExerciseBox_ instance = new ExerciseBox_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.exercise_box, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's own notifier in so the registration lands there, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        exerciseName = ((TextView) hasViews.internalFindViewById(R.id.exerciseName));
        exerciseBackground = ((RelativeLayout) hasViews.internalFindViewById(R.id.exerciseBackground));
        {
            View view = hasViews.internalFindViewById(R.id.exerciseBackground);
            // If the layout has no exerciseBackground view, no click handler is attached and
            // onClick is never reached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExerciseBox_.this.onClick();
                    }

                });
            }
        }
    }

}
