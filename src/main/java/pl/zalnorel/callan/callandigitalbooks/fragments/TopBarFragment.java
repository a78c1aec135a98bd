/*
 * Shows a top bar whose header, subheader and drawer button start hidden and appear only when a
 * caller supplies text or a click listener.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;

@EFragment(R.layout.fragment_top_bar)
public class TopBarFragment
    extends Fragment
{

    @ViewById
    ImageButton drawerOpenBtn;

    @ViewById
    TextView header;
    @ViewById
    TextView subheader;

    @AfterViews
    void initializeComponentVisualState() {
        header.setVisibility(View.GONE);
        subheader.setVisibility(View.GONE);
        drawerOpenBtn.setVisibility(View.GONE);
    }

    /**
     * Needs a bound view, because header is used without a null check.
     */
    public void setHeader(String name) {
        header.setVisibility(View.VISIBLE);
        header.setText(name);
    }

    public void setSubheader(String name) {
        // Outside the view's lifetime the call does nothing.
        if (subheader == null) {
            return;
        }

        subheader.setVisibility(View.VISIBLE);
        subheader.setText(name);
    }

    /**
     * Shows the button and sets its listener; like setHeader, it needs a bound view.
     */
    public void enableDrawerButton(View.OnClickListener listener) {
        drawerOpenBtn.setVisibility(View.VISIBLE);
        drawerOpenBtn.setOnClickListener(listener);
    }
}
