/*
 * Subclass that builds MainContentInstantNotificationsView in code. The constructor registers this
 * object with its own notifier and obtains the adapter. The layout is inflated in onFinishInflate,
 * and the notifier then calls onViewChanged, which looks up the RecyclerView and runs init. build
 * is the entry point that runs both steps in order, so callers get a view that is ready to bind.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.InstantNotificationsAdapter_;

public final class MainContentInstantNotificationsView_ extends MainContentInstantNotificationsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate, so the layout is inflated and views are wired at most once even if
     * the method runs a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainContentInstantNotificationsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The view is not inflated from XML, so the platform never calls onFinishInflate here; build
     * calls it by hand.
     */
    public static MainContentInstantNotificationsView build(Context context) {
        MainContentInstantNotificationsView_ instance = new MainContentInstantNotificationsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.instant_notifications, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one while it registers, then restores the
        // previous notifier, so nested views built at the same time keep separate listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is set here, before inflation, so it is already non-null when init attaches
        // it.
        adapter = InstantNotificationsAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fails with ClassCastException if R.id.notifications in the layout is not a RecyclerView.
        notifications = ((RecyclerView) hasViews.internalFindViewById(R.id.notifications));
        init();
    }
}
