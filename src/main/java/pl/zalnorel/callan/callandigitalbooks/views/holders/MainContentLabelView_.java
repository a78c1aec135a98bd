/*
 * Subclass that builds MainContentLabelView in code. The constructor registers this view with its
 * own notifier. onFinishInflate inflates R.layout.main_content_label once and notifies, which
 * makes onViewChanged look up the label TextView. build runs these steps in order, so bind can be
 * called on the result.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class MainContentLabelView_ extends MainContentLabelView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a later onFinishInflate call skips straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainContentLabelView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, because no XML inflater creates this view or calls that
     * method.
     */
    public static MainContentLabelView build(Context context) {
        MainContentLabelView_ instance = new MainContentLabelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.main_content_label, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back afterwards, so only this view's notifier holds the
        // registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There is no AfterViews step for this class, so wiring ends once label is assigned.
        label = ((TextView) hasViews.internalFindViewById(R.id.label));
    }
}
