/*
 * Subclass of ContactUsFragment that supplies its view lookup, listener wiring and threading at
 * run time. onCreate makes this fragment's own notifier current, and init_ registers the fragment
 * with it and stores the CommunicationProtocols_ instance in comm. onCreateView keeps the root
 * view in contentView_, and onViewCreated then fires the notifier so onViewChanged can fill send,
 * email and content and attach the click and text listeners. sendTheMessage runs the parent's
 * version on a background task, and sendingFinish runs the parent's version on the UI thread.
 * onDestroyView drops every view reference.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols_;

public final class ContactUsFragment_
    extends ContactUsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; it collects the listeners registered while it is the current
     * notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one it displaced,
        // which is restored once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so comm is set and the listener is registered before
        // any of the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null; onViewChanged checks for that before attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; fragment_contact_us is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_us, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be collected while the fragment itself lives
        // on.
        contentView_ = null;
        send = null;
        email = null;
        content = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        comm = CommunicationProtocols_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged sees the finished hierarchy
        // through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast result is null if the layout lacks that id.
        send = ((Button) hasViews.internalFindViewById(R.id.send));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        {
            View view = hasViews.internalFindViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onCancel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSend();
                    }

                }
                );
            }
        }
        {
            // Both text fields use only afterTextChanged, so updateFormState re-runs once after
            // every edit to either field.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.email));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateFormState();
                    }

                }
                );
            }
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.content));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateFormState();
                    }

                }
                );
            }
        }
    }

    /**
     * Posts the parent's completion handler to the main thread with an empty id and no delay, so
     * it can touch views even when called from the background send.
     */
    @Override
    void sendingFinish(final boolean hasErrors) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContactUsFragment_.super.sendingFinish(hasErrors);
            }

        }
        , 0L);
    }

    @Override
    void sendTheMessage() {
        // Task with an empty id, zero delay and an empty serial key, wrapping the parent's send so
        // it runs off the main thread.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactUsFragment_.super.sendTheMessage();
                } catch (Throwable e) {
                    // A Throwable from the send is passed to the default uncaught-exception
                    // handler, as though it had gone uncaught on this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_);
    }

    /**
     * Builds a ContactUsFragment_ carrying whatever arguments were put into args; no argument
     * setters are declared here.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactUsFragment>
    {


        @Override
        public ContactUsFragment build() {
            ContactUsFragment_ fragment_ = new ContactUsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
