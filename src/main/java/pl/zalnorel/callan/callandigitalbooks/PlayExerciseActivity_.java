/*
 * Runs the base exercise screen's annotations. onCreate makes onViewChangedNotifier_ current while
 * init_ registers this activity, obtains the bridge bean and reads the exercise id from the
 * intent, then sets the layout. Setting the layout fires the notifier, so onViewChanged binds the
 * WebView and calls prepareWebView, which needs both the id and the bridge. setIntent reads the id
 * again from a new intent. IntentBuilder_ stores the id under the same key that injectExtras_
 * reads, and starts this class.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge_;

/**
 * Subclass that injects the exercise id and the bridge bean, binds the WebView and then prepares
 * it; start this class, not the base class.
 */
public final class PlayExerciseActivity_
    extends PlayExerciseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key shared by the builder's exerciseId and injectExtras_; both sides must use the same
     * text.
     */
    public final static String EXERCISE_ID_EXTRA = "exerciseId";
    /**
     * Holds the listeners registered in init_; notifyViewChanged on it reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only around init_ and super.onCreate; the previous one is
        // restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the WebView and loads the page.
        setContentView(R.layout.activity_play_exercise);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up in the activity's content, which exists only after setContentView.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bridge and the extra are ready before any view callback uses them.
        cspaBridge = CspaBridge_.getInstance_(this);
        // Read before super.onCreate, so prepareWebView later sees the id the activity was started
        // with.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the WebView and runs prepareWebView again, which loads the
        // exercise page anew.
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

    public static PlayExerciseActivity_.IntentBuilder_ intent(Context context) {
        return new PlayExerciseActivity_.IntentBuilder_(context);
    }

    public static PlayExerciseActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PlayExerciseActivity_.IntentBuilder_(fragment);
    }

    public static PlayExerciseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PlayExerciseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound just before prepareWebView, which configures this view and loads the page into it.
        exerciseWebView = ((WebView) hasViews.internalFindViewById(R.id.exerciseWebView));
        prepareWebView();
    }

    private void injectExtras_() {
        // Without extras or without the key, exerciseId keeps its value, null on first creation,
        // and prepareWebView then finishes the activity.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXERCISE_ID_EXTRA)) {
                // Put as a Serializable by the builder, because the field is a boxed Long.
                exerciseId = ((Long) extras_.getSerializable(EXERCISE_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the field is refreshed here; the page already loaded keeps its id until
        // prepareWebView runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlayExerciseActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlayExerciseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context the intent is built with.
            super(fragment.getActivity(), PlayExerciseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlayExerciseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment, then platform fragment, then activity; a non-activity context
            // can only start plainly and the request code is ignored.
            if (fragmentSupport_!= null) {
                // The support fragment's call takes no options, so lastOptions are not passed on
                // this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public PlayExerciseActivity_.IntentBuilder_ exerciseId(Long exerciseId) {
            return super.extra(EXERCISE_ID_EXTRA, exerciseId);
        }

    }

}
