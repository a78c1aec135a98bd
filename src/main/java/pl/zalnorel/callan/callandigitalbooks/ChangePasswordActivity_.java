/*
 * Runs the base screen's annotations. onCreate makes onViewChangedNotifier_ current while init_
 * registers this activity and obtains the protocol bean, then sets the layout. Each setContentView
 * variant fires the notifier, so onViewChanged binds the four views, attaches the send listener
 * and calls fillEmail. requestPasswordReset and showAnswer are overridden to hand the base methods
 * to a background executor and to the UI thread. intent returns an IntentBuilder_ that starts this
 * class.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols_;

/**
 * Subclass that binds the views and the send click, injects the protocol bean and moves the reset
 * request off the UI thread and its answer back onto it; start this class, not the base class.
 */
public final class ChangePasswordActivity_
    extends ChangePasswordActivity
    implements HasViews, OnViewChangedListener
{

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
        // Setting the layout triggers onViewChanged, which binds the views and runs fillEmail.
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up in the activity's content; before setContentView there is none and the lookup
        // finds nothing.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is set before super.onCreate and before the layout, so comm exists when the
        // first click can arrive.
        comm = CommunicationProtocols_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the views and runs fillEmail again, which puts the stored
        // address back into the field.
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

    /**
     * Three entry points, from a context, a platform fragment or a support fragment; the fragment
     * ones let a result reach that fragment.
     */
    public static ChangePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ChangePasswordActivity_.IntentBuilder_(context);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChangePasswordActivity_.IntentBuilder_(fragment);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangePasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null when the layout lacks its id.
        changePasswordEmail = ((EditText) hasViews.internalFindViewById(R.id.changePasswordEmail));
        changePasswordButton = ((Button) hasViews.internalFindViewById(R.id.changePasswordButton));
        changePasswordProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.changePasswordProgress));
        changePasswordMessage = ((TextView) hasViews.internalFindViewById(R.id.changePasswordMessage));
        // Without the button no click can start a request.
        if (changePasswordButton!= null) {
            changePasswordButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.onSendClick();
                }

            }
            );
        }
        // Runs after the bindings, because fillEmail writes into changePasswordEmail.
        fillEmail();
    }

    @Override
    void showAnswer(final boolean sent) {
        // Views may only be touched on the UI thread; the request finishes on a background one.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base method; calling showAnswer here would
                // only post the task again.
                ChangePasswordActivity_.super.showAnswer(sent);
            }

        }
        , 0L);
    }

    @Override
    void requestPasswordReset(final String email) {
        // Puts the base request on a worker thread, so the network call stays off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super call runs the base request, not this override, which
                    // would only queue another task.
                    ChangePasswordActivity_.super.requestPasswordReset(email);
                } catch (final Throwable e) {
                    // Failures go to the default handler instead of being lost on the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context the intent is built with.
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter holds the same context, so the caller can chain follow-up calls
            // on it.
            return new PostActivityStarter(context);
        }

    }

}
