package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

/**
 * Inflates the books_grid_item layout, binds the cover image, then registers the click listener
 * on it.
 */
public final class ProductItemView_
    extends ProductItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The constructor alone leaves the view without children. Build it through build or through
     * XML inflation.
     */
    public ProductItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code gets no inflater callback, so onFinishInflate is called here; without it
     * bookImage would stay null.
     */
    public static ProductItemView build(Context context) {
        ProductItemView_ instance = new ProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from adding the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.books_grid_item, this);
            // Calls onViewChanged on this view, which binds bookImage and sets its click listener.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called even on a repeated call, and always after the children exist.
        super.onFinishInflate();
    }

    private void init_() {
        // The listener goes to this view's own notifier. The previous global notifier is put back
        // so that other views under construction are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookImage = ((ImageView) hasViews.internalFindViewById(R.id.bookImage));
        // Runs after the binding, because it sets the listener on bookImage.
        registerOnClickListener();
    }

}
