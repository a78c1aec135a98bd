/*
 * Subclass that builds PlaylistHeaderView in code. The constructor registers it with a private
 * notifier. onFinishInflate inflates R.layout.rv_playlist_header once and notifies. onViewChanged
 * then assigns the name and switch views, routes switch changes to onDownloadSwitch and applies
 * the layout params. build chains these steps, so the header is wired before it is bound.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class PlaylistHeaderView_ extends PlaylistHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first pass so that repeated onFinishInflate calls do not inflate the layout
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlaylistHeaderView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, because the platform only does so for views inflated from XML.
     */
    public static PlaylistHeaderView build(Context context) {
        PlaylistHeaderView_ instance = new PlaylistHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rv_playlist_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets this view's notifier; the previous notifier is restored so other
        // views are not affected.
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
        playlistName = ((TextView) hasViews.internalFindViewById(R.id.playlistName));
        downloadSwitch = ((Switch) hasViews.internalFindViewById(R.id.downloadSwitch));
        // The switch handler is attached only when the layout contains R.id.downloadSwitch;
        // without it there is no switch to report from.
        if (downloadSwitch!= null) {
            downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onDownloadSwitch(isChecked);
                }
            });
        }
        // Runs last, after every view field has been assigned, matching the order of an AfterViews
        // method.
        alignToParent();
    }
}
