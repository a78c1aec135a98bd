/*
 * Subclass that binds BookSearchFragment to its layout. It inflates fragment_book_search, finds
 * the annotated views, and wires clicks, editor actions and text changes to the parent's handlers.
 * onCreate installs this instance's notifier while init_ registers the listener. onViewCreated
 * then fires it, so onViewChanged assigns views and calls initViews only after the view exists.
 * onDestroyView nulls every view field again, and the parent's null checks rely on that.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class BookSearchFragment_
        extends BookSearchFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Entry point for creating the fragment with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, init_ registers this fragment with it. The previous
        // notifier is restored afterwards, so other components keep their own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view returned by the superclass if there is one. Otherwise it inflates the
        // layout without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_book_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        searchText = null;
        searchBtn = null;
        searchNext = null;
        searchPrev = null;
        resultNb = null;
        searchWebView = null;
        searchProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views now that they exist.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Assigns each view field and attaches listeners only to views the layout contains. initViews
     * runs last, so the fields are already set when it runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        searchText = ((EditText) hasViews.internalFindViewById(R.id.searchText));
        searchBtn = ((ImageButton) hasViews.internalFindViewById(R.id.searchBtn));
        searchNext = ((ImageButton) hasViews.internalFindViewById(R.id.searchNext));
        searchPrev = ((ImageButton) hasViews.internalFindViewById(R.id.searchPrev));
        resultNb = ((TextView) hasViews.internalFindViewById(R.id.resultNb));
        searchWebView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        searchProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.searchProgressBar));
        View view_closeBtn = hasViews.internalFindViewById(R.id.closeBtn);
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookSearchFragment_.this.onSearchClick();
                }
            });
        }
        if (view_closeBtn != null) {
            view_closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookSearchFragment_.this.onCloseClick();
                }
            });
        }
        if (searchNext != null) {
            searchNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookSearchFragment_.this.onSearchNextClick();
                }
            });
        }
        if (searchPrev != null) {
            searchPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookSearchFragment_.this.onSearchPrevClick();
                }
            });
        }
        if (searchText != null) {
            searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookSearchFragment_.this.onSearchTextClick();
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    return BookSearchFragment_.this.onEditorAction(actionId);
                }
            });
        }
        // Looks up the same search field again as a TextView to attach the watcher. Every text
        // change ends in afterSearchTextChange.
        TextView searchText = ((TextView) hasViews.internalFindViewById(R.id.searchText));
        if (null != searchText) {
            searchText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    BookSearchFragment_.this.afterSearchTextChange();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        initViews();
    }

    /**
     * Builds the binding subclass and sets the arguments collected by the builder on it.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BookSearchFragment> {


        @Override
        public BookSearchFragment build() {
            BookSearchFragment_ fragment_ = new BookSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
