/*
 * Subclass of SectionExercisesActivity that carries out the wiring its annotations describe. In
 * onCreate it installs its own view-change notifier, injects the adapter and service instances,
 * reads the sectionId extra and registers a local broadcast receiver, then sets the layout.
 * Setting content fires onViewChanged, which binds the views and runs the two after-views methods
 * in turn. loadData and updateView are overridden to move to a background executor and to the UI
 * thread before running the parent bodies. IntentBuilder_ builds and starts intents for this class
 * from a context or from either kind of fragment.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.SectionExercisesAdapter_;

/**
 * Launch this class rather than the parent, or none of the injection and thread switching below
 * takes place.
 */
public final class SectionExercisesActivity_
    extends SectionExercisesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.sectionId.
     */
    public final static String SECTION_ID_EXTRA = "sectionId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so each matching broadcast starts another
     * load for as long as the activity exists, stopped or not.
     */
    private final BroadcastReceiver loadDataReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SectionExercisesActivity_
                .this
                .loadData();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with its own notifier; the earlier notifier
        // is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged once the layout is inflated.
        setContentView(R.layout.activity_section_exercises);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id whose view has another type fails with ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exercisesAdapter = SectionExercisesAdapter_.getInstance_(this);
        cspaService = CspaService_.getInstance_(this);
        // sectionId is set here, before onStart runs the first load.
        injectExtras_();
        intentFilter1_.addAction("pl.zalnorel.callan.broadcast.CSPA_SCORE_RECALCULATED");
        // Registered during onCreate, so a broadcast can request a load before onStart does; the
        // serial queue runs them in order.
        LocalBroadcastManager.getInstance(this).registerReceiver(loadDataReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are rebound whenever the content is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SectionExercisesActivity_.IntentBuilder_ intent(Context context) {
        return new SectionExercisesActivity_.IntentBuilder_(context);
    }

    public static SectionExercisesActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SectionExercisesActivity_.IntentBuilder_(fragment);
    }

    public static SectionExercisesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SectionExercisesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stageName = hasViews.internalFindViewById(R.id.stageName);
        sectionName = hasViews.internalFindViewById(R.id.sectionName);
        sectionExercises = hasViews.internalFindViewById(R.id.sectionExercises);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        // Views are bound first because both methods use them.
        initializeRecyclerView();
        checkForRecordAudioPermission();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no key, sectionId keeps its default of 0.
        if (extras_!= null) {
            if (extras_.containsKey(SECTION_ID_EXTRA)) {
                sectionId = extras_.getLong(SECTION_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field changes; nothing is reloaded until the next loadData call.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate and stops loads from starting
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loadDataReceiver_);
        super.onDestroy();
    }

    @Override
    void updateView() {
        // Posts the parent body to the main thread, since loadData calls updateView from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SectionExercisesActivity_.super.updateView();
            }
        }, 0);
    }

    @Override
    public void loadData() {
        // Empty id and zero delay run at once on the shared pool; the serial makes loads from
        // onStart and broadcasts run one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "loadData") {


            @Override
            public void execute() {
                try {
                    SectionExercisesActivity_.super.loadData();
                } catch (Throwable e) {
                    // Failures in the load are passed to the process-wide default handler rather
                    // than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SectionExercisesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SectionExercisesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), SectionExercisesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SectionExercisesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SectionExercisesActivity_.IntentBuilder_ sectionId(long sectionId) {
            // Stores the id as a long under SECTION_ID_EXTRA, which injectExtras_ reads back.
            return super.extra(SECTION_ID_EXTRA, sectionId);
        }

    }

}
