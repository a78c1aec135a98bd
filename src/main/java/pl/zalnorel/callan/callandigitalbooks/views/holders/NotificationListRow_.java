/*
 * Subclass that builds NotificationListRow in code. The constructor registers this row with its
 * own notifier. onFinishInflate inflates R.layout.notifications_list_row once and notifies, which
 * leads onViewChanged to assign body. build runs the steps in that order, so bind can be called on
 * the returned row.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class NotificationListRow_ extends NotificationListRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationListRow_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because the view is not inflated from XML.
     */
    public static NotificationListRow build(Context context) {
        NotificationListRow_ instance = new NotificationListRow_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.notifications_list_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers against this row's notifier and then restores whichever notifier was current
        // before.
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
        // Looks up body by id within this row's own inflated children.
        body = ((TextView) hasViews.internalFindViewById(R.id.body));
    }
}
