/*
 * Sets up the combined reader-controls fragment. In onCreate it loads the four show and hide
 * animations and registers itself with a view-change notifier. Once the view exists, it binds the
 * controls and search container views and their child fragments, then runs the parent's animation
 * and search setup. The layout comes from the parent's onCreateView or, if that returns nothing,
 * from fragment_book_controls_combined, and the nested builder creates instances carrying any
 * collected arguments.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.BookReaderControls;
import pl.zalnorel.callan.callandigitalbooks.R;

public final class BooksControllsCombinedFragment_
    extends BooksControllsCombinedFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is swapped in so that init_ registers the listener on it,
        // and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView clears the view, there is nothing to search,
        // so every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_book_controls_combined, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        controlsView = null;
        searchView = null;
    }

    /**
     * Runs before super.onCreate, so the four animation fields are loaded before onViewChanged
     * calls initAnimations; getActivity must return an attached context for the loads.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchAnimationShow = AnimationUtils.loadAnimation(getActivity(), R.anim.search_anim_show);
        controlsAnimationShow = AnimationUtils.loadAnimation(getActivity(), R.anim.controls_anim_show);
        searchAnimationHide = AnimationUtils.loadAnimation(getActivity(), R.anim.search_anim_hide);
        controlsAnimationHide = AnimationUtils.loadAnimation(getActivity(), R.anim.controls_anim_hide);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires onViewChanged only now, when contentView_ is set and
        // internalFindViewById can find the controls.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BooksControllsCombinedFragment_ .FragmentBuilder_ builder() {
        return new BooksControllsCombinedFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        controlsView = hasViews.internalFindViewById(R.id.bookControls);
        searchView = hasViews.internalFindViewById(R.id.searchControls);
        // Child fragments are looked up by the same container ids as the views, and
        // findFragmentById yields null if none is attached there yet.
        searchFragment = ((BookSearchFragment) getChildFragmentManager().findFragmentById(R.id.searchControls));
        controlsFragment = ((BookReaderControls) getChildFragmentManager().findFragmentById(R.id.bookControls));
        // Both setup calls run only after all four fields above have been assigned.
        initAnimations();
        initSearchFragment();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BooksControllsCombinedFragment_ .FragmentBuilder_, BooksControllsCombinedFragment>
    {


        @Override
        public BooksControllsCombinedFragment build() {
            BooksControllsCombinedFragment_ fragment_ = new BooksControllsCombinedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
