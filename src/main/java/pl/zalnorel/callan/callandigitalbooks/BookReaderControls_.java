/*
 * Binds the reader toolbar's views once a fragment view exists. onCreate makes
 * onViewChangedNotifier_ current while init_ registers this fragment with it. onCreateView keeps
 * the root view in contentView_, and onViewCreated then fires the notifier, which reaches
 * onViewChanged. onViewChanged looks up listOfContentBtn and attaches the click listeners through
 * internalFindViewById, which reads from contentView_. onDestroyView clears contentView_ and the
 * button, so the next view creation binds everything again. builder hands out instances of this
 * class.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the reader toolbar and wires its three buttons to the base class
 * handlers. The layouts name this class, not the base one.
 */
public final class BookReaderControls_
    extends BookReaderControls
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged on it reaches
     * onViewChanged of this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root returned by onCreateView; null outside the view's lifetime, which
     * internalFindViewById checks.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while init_ registers this fragment; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a view, before onCreateView or after onDestroyView, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a view of another type fails only where the caller assigns the
        // result.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the toolbar layout is inflated only when
        // the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_book_reader_controls, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // setListOfContentVisibility checks for null, so it is safe to call while there is no view.
        listOfContentBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bindings happen after the base onViewCreated has returned, so that method runs before
        // the fields and listeners are set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned even when the lookup gives null, for example in a layout without that id.
        listOfContentBtn = ((ImageButton) hasViews.internalFindViewById(R.id.list_of_content_imgBtn));
        {
            View view = hasViews.internalFindViewById(R.id.font_size_more_less);
            // A listener is attached only when the id exists in the inflated layout; a missing
            // view is skipped without error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The clicked view anchors the font size popup.
                        BookReaderControls_.this.onZoomChangeClick(view);
                    }

                }
                );
            }
        }
        {
            // The same button as listOfContentBtn, looked up a second time for its listener.
            View view = hasViews.internalFindViewById(R.id.list_of_content_imgBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BookReaderControls_.this.onListOfContentClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.show_search_imgBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BookReaderControls_.this.onSearchBtnClick();
                    }

                }
                );
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookReaderControls>
    {


        @Override
        public BookReaderControls build() {
            // Builds this subclass, so the created fragment gets the inflation and bindings above;
            // args hold the values set through the builder.
            BookReaderControls_ fragment_ = new BookReaderControls_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
