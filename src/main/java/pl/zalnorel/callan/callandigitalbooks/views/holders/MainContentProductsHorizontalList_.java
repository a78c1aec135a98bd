/*
 * Subclass that builds MainContentProductsHorizontalList in code. The constructor registers it
 * with a private notifier. onFinishInflate inflates R.layout.main_content_horizontal_products once
 * and notifies, and onViewChanged then assigns horizontalProducts. setRecyclerAdapter and
 * setRecyclerViewPool call methods on that field, so they work only on an instance that build
 * returned.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class MainContentProductsHorizontalList_ extends MainContentProductsHorizontalList
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation of the layout when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainContentProductsHorizontalList_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate itself because the view is created in code rather than from XML.
     */
    public static MainContentProductsHorizontalList build(Context context) {
        MainContentProductsHorizontalList_ instance = new MainContentProductsHorizontalList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.main_content_horizontal_products, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the current notifier only long enough to register this listener, then restores it.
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
        // The cast fails if R.id.horizontalProducts is not a RecyclerView.
        horizontalProducts = ((RecyclerView) hasViews.internalFindViewById(R.id.horizontalProducts));
    }
}
