/*
 * Stacks the search bar and the reader controls as two child fragments and shows one at a time.
 * searchBarShown chooses between them. showSearchBar turns it on, and the search fragment's
 * dismissal turns it off. Show and hide animations run on whichever panel is active; a finished
 * show applies the flag and a finished hide hides both panels. Page events from the reader are
 * forwarded to the search fragment.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

import pl.zalnorel.callan.callandigitalbooks.BookReaderControls;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.utils.AnimationListenerAdapter;

@SuppressWarnings("unused")
@EFragment(R.layout.fragment_book_controls_combined)
public class BooksControllsCombinedFragment extends Fragment {


    /**
     * When true, the search panel is active and the reader controls are hidden; false is the
     * reverse.
     */
    private boolean searchBarShown = false;

    @ViewById(R.id.searchControls)
    View searchView;

    @ViewById(R.id.bookControls)
    View controlsView;

    @FragmentById(value = R.id.searchControls, childFragment = true)
    BookSearchFragment searchFragment;

    @FragmentById(value = R.id.bookControls, childFragment = true)
    BookReaderControls controlsFragment;

    @AnimationRes(R.anim.controls_anim_show)
    Animation controlsAnimationShow;

    @AnimationRes(R.anim.controls_anim_hide)
    Animation controlsAnimationHide;

    @AnimationRes(R.anim.search_anim_show)
    Animation searchAnimationShow;

    @AnimationRes(R.anim.search_anim_hide)
    Animation searchAnimationHide;

    private BookSearchFragment.SearchEventListener searchStateListener = new BookSearchFragment.SearchEventListener() {
        @Override
        public void searchDismissed() {
            BooksControllsCombinedFragment.this.searchBarShown = false;
            updateSearchVisibility();
        }
    };

    /**
     * Makes exactly one of the two panels visible.
     */
    private void updateSearchVisibility() {
        if (searchBarShown) {
            searchView.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.INVISIBLE);
        } else {
            searchView.setVisibility(View.INVISIBLE);
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    public void initAnimations() {
        AnimationListenerAdapter showAnimationListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                updateSearchVisibility();
            }
        };
        // Hides both panels, so nothing is shown until a show animation ends.
        AnimationListenerAdapter hideAnimationListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                controlsView.setVisibility(View.INVISIBLE);
                searchView.setVisibility(View.INVISIBLE);
            }
        };
        controlsAnimationShow.setAnimationListener(showAnimationListener);
        searchAnimationShow.setAnimationListener(showAnimationListener);

        controlsAnimationHide.setAnimationListener(hideAnimationListener);
        searchAnimationHide.setAnimationListener(hideAnimationListener);
    }


    /**
     * Animates only the active panel. The visibility changes when the animation ends, through the
     * listeners set in initAnimations. The method always returns true.
     */
    public boolean changeControlsVisibility(boolean controlsVisible) {
        if (searchBarShown) {
            searchView.startAnimation(controlsVisible ? searchAnimationShow : searchAnimationHide);
        } else {
            controlsView.startAnimation(controlsVisible ? controlsAnimationShow : controlsAnimationHide);
        }
        return true;
    }

    /**
     * Registers the dismissal listener the search fragment needs for its close button, then
     * applies the starting state with the reader controls shown.
     */
    @AfterViews
    public void initSearchFragment() {

        searchFragment.setListener(searchStateListener);
        updateSearchVisibility();
    }

    public void pageLoaded(WebView webView, String containedCardUrl) {
        searchFragment.pageLoaded(webView, containedCardUrl);
    }

    public void beforeWebViewDataLoad(WebView webView) {
        searchFragment.beforeWebViewDataLoad(webView);
    }

    public void notifyPageSelected(WebView webView, boolean webViewLoaded, String containedCardUrl) {
        searchFragment.notifyPageSelected(webView, webViewLoaded, containedCardUrl);
    }

    public void setListOfContentVisibility(boolean listOfContentVisibility) {
        controlsFragment.setListOfContentVisibility(listOfContentVisibility);
    }

    /**
     * Switches panels immediately, without animation.
     */
    public void showSearchBar() {
        searchBarShown = true;
        updateSearchVisibility();
    }
}
