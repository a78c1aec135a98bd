/*
 * Extends ReadingTutorialFragment with view wiring. onCreateView inflates read_tutorial unless the
 * base class returns a view. onViewCreated then fires onViewChanged, which binds checkBox and
 * routes clicks on the ok view to onCloseButton. onDestroyView clears these bindings, and a new
 * view binds them again.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class ReadingTutorialFragment_
    extends ReadingTutorialFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so that init_ registers this fragment as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current; the prior notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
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
        // Inflated without attaching, because the container adds the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.read_tutorial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view is not kept; onCloseButton reads checkBox, which only the
        // next onViewChanged binds again.
        checkBox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        // The ok view is only needed for its click, so it is not kept in a field; if the layout
        // lacks it, no listener is set.
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReadingTutorialFragment_.this.onCloseButton();
                }

            }
            );
        }
    }

    /**
     * Creates a ReadingTutorialFragment_ and attaches the builder's arguments to it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReadingTutorialFragment>
    {


        @Override
        public ReadingTutorialFragment build() {
            ReadingTutorialFragment_ fragment_ = new ReadingTutorialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
