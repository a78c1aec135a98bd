/*
 * Subclass that adds view binding, click wiring and broadcast receiving to
 * ExerciseSessionSyncDialogFragment. init_ puts the success and error actions into two filters,
 * then onCreate registers a receiver for each with LocalBroadcastManager and onDestroy unregisters
 * them. The receivers therefore stay registered for the whole life of the fragment, not just while
 * it is resumed. onViewChanged binds dialogContent and exitBtn, wires the exit click and calls
 * startSync, so a sync starts each time the view is created.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class ExerciseSessionSyncDialogFragment_
    extends ExerciseSessionSyncDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Holds only the success action, which init_ adds.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Ignores the intent's extras and simply forwards to closeDialogAfterSuccess.
     */
    private final BroadcastReceiver closeDialogAfterSuccessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            closeDialogAfterSuccess();
        }

    }
    ;
    /**
     * Holds only the error action, which init_ adds.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver showSyncErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showSyncError();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after init_ has filled both filters, so each receiver matches exactly one
        // action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(closeDialogAfterSuccessReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(showSyncErrorReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_dialog_cspa_sync is inflated only when the parent returns no view, and it
            // is not attached to the container here.
            contentView_ = inflater.inflate(R.layout.fragment_dialog_cspa_sync, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dialogContent and exitBtn are cleared with the root; the receivers stay registered until
        // onDestroy.
        contentView_ = null;
        dialogContent = null;
        exitBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on this fragment's notifier because onCreate made it current first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED");
        intentFilter2_.addAction("pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dialogContent = ((TextView) hasViews.internalFindViewById(R.id.dialogContent));
        exitBtn = ((Button) hasViews.internalFindViewById(R.id.exitBtn));
        // The click listener is attached only when the layout really has an exitBtn.
        if (exitBtn!= null) {
            exitBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeDialog();
                }

            }
            );
        }
        // Called after the bindings above, so the broadcast handlers find dialogContent and
        // exitBtn already set.
        startSync();
    }

    @Override
    public void onDestroy() {
        // Mirrors the two registrations in onCreate and happens before super.onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(closeDialogAfterSuccessReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(showSyncErrorReceiver_);
        super.onDestroy();
    }

    /**
     * Builds an ExerciseSessionSyncDialogFragment_ with the collected arguments; the dialog reads
     * no arguments of its own.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExerciseSessionSyncDialogFragment>
    {


        @Override
        public ExerciseSessionSyncDialogFragment build() {
            ExerciseSessionSyncDialogFragment_ fragment_ = new ExerciseSessionSyncDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
