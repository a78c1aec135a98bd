/*
 * Extends TopBarFragment with view wiring. onCreateView inflates fragment_top_bar unless the base
 * class returns a view. onViewCreated then fires onViewChanged, which binds header, subheader and
 * drawerOpenBtn and then calls initializeComponentVisualState. onDestroyView clears these fields,
 * and after that setSubheader returns early.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class TopBarFragment_
    extends TopBarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so that init_ registers this fragment as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current; the previous notifier is restored after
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
            contentView_ = inflater.inflate(R.layout.fragment_top_bar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes setSubheader a no-op until the next view is bound.
        contentView_ = null;
        header = null;
        subheader = null;
        drawerOpenBtn = null;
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
        // Each lookup returns null if the layout lacks that id.
        header = ((TextView) hasViews.internalFindViewById(R.id.header));
        subheader = ((TextView) hasViews.internalFindViewById(R.id.subheader));
        drawerOpenBtn = ((ImageButton) hasViews.internalFindViewById(R.id.drawerOpenBtn));
        // Called only after all three fields are assigned, because it hides each of them.
        initializeComponentVisualState();
    }

    /**
     * Creates a TopBarFragment_ and attaches the builder's arguments to it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopBarFragment>
    {


        @Override
        public TopBarFragment build() {
            TopBarFragment_ fragment_ = new TopBarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
