/*
 * Subclass that builds PlaylistItemView in code. The constructor registers the view with a private
 * notifier. onFinishInflate inflates R.layout.rv_playlist_item once and notifies. onViewChanged
 * then assigns the name and progress views, attaches the row click handler and applies the layout
 * params. build runs this sequence, so the returned row is ready for bind.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class PlaylistItemView_ extends PlaylistItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and notify only on its first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlaylistItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because no XML inflater creates this row.
     */
    public static PlaylistItemView build(Context context) {
        PlaylistItemView_ instance = new PlaylistItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rv_playlist_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This row's notifier is current only while it registers; the previous notifier is then
        // restored.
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
        playlistItemName = ((TextView) hasViews.internalFindViewById(R.id.playlistItemName));
        downloadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.downloadProgressBar));
        // The clickable container is looked up without a cast, because it only needs a click
        // handler.
        View view_playlistItem = hasViews.internalFindViewById(R.id.playlistItem);
        // A click handler is attached only if the layout contains R.id.playlistItem.
        if (view_playlistItem != null) {
            view_playlistItem.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRowClick();
                }
            });
        }
        // Called after the views are assigned, matching the order of an AfterViews method.
        alignToParent();
    }
}
