/*
 * Reader toolbar fragment whose buttons forward to the hosting activity. onAttach casts the
 * context to Host, and each click calls one Host method; the font button goes through a popup menu
 * that maps the choice to a zoom step of +1 or -1.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_book_reader_controls)
public class BookReaderControls extends Fragment {

    /**
     * Set in onAttach; the click handlers assume it is non-null.
     */
    private Host mListener;

    @ViewById(R.id.list_of_content_imgBtn)
    ImageButton listOfContentBtn;

    public BookReaderControls() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context must implement Host; otherwise attaching throws ClassCastException.
            mListener = (Host) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Click(R.id.font_size_more_less)
    void onZoomChangeClick(View v) {

        PopupMenu popup = new PopupMenu(this.getContext(), v);
        MenuInflater inflater = new MenuInflater(this.getContext());
        inflater.inflate(R.menu.font_size_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only font_bigger zooms in; any other item in the menu sends -1.
                if(item.getItemId() == R.id.font_bigger) {
                    mListener.changeZoom(1);
                } else {
                    mListener.changeZoom(-1);
                }
                return true;
            }
        });
        popup.show();
    }

    @Click(R.id.list_of_content_imgBtn)
    void onListOfContentClick() {
        mListener.showListOfContent();
    }

    public void setListOfContentVisibility(boolean visibility) {
        // The button is bound only once the view exists, so calls made before that are ignored
        // instead of failing.
        if(listOfContentBtn == null) {
            return;
        }

        if(visibility){
            listOfContentBtn.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the hidden button also gives up its space.
            listOfContentBtn.setVisibility(View.GONE);
        }
    }

    @Click(R.id.show_search_imgBtn)
    void onSearchBtnClick() {
        mListener.showSearchBar();
    }

    public interface Host extends BookReaderControlsHost{}
}
