/*
 * Extends ProgressBarFragment with lifecycle wiring: it binds mainProgress from the inflated
 * layout and routes the background-work action to onBackgroundWorkEvent through
 * LocalBroadcastManager. The receiver is registered in onCreate and removed in onDestroy.
 * mainProgress is set in onViewChanged and cleared in onDestroyView, so events can arrive while
 * the bar is unbound.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class ProgressBarFragment_
    extends ProgressBarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so that init_ registers this fragment as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Gets its single action in init_, before onCreate registers the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local background-work broadcast; the intent's contents are not read.
     */
    private final BroadcastReceiver onBackgroundWorkEventReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ProgressBarFragment_.this.onBackgroundWorkEvent();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while this notifier is current; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered locally, so only broadcasts sent through LocalBroadcastManager within this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onBackgroundWorkEventReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then yield null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_progress_bar when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the root view; the base class checks mainProgress for null before
        // using it.
        mainProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This must stay the same string as ACTION_BACKGROUND_WORK, or local broadcasts with that
        // action no longer reach this receiver.
        intentFilter1_.addAction("pl.zalnorel.callan.callanbooks.BACKGROUND_WORK");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with the mainProgress id.
        mainProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.mainProgress));
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same local manager it was registered with in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onBackgroundWorkEventReceiver_);
        super.onDestroy();
    }

    /**
     * Creates a ProgressBarFragment_ and attaches the builder's arguments to it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProgressBarFragment>
    {


        @Override
        public ProgressBarFragment build() {
            ProgressBarFragment_ fragment_ = new ProgressBarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
