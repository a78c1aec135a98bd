/*
 * Shows a tutorial with a checkbox; pressing OK tells the hosting activity to close it and whether
 * the box was ticked.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.content.Context;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;

@EFragment(R.layout.read_tutorial)
public class ReadingTutorialFragment
    extends Fragment
{

    @ViewById
    CheckBox checkBox;

    private Host host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context being attached must implement Host; any other context throws
        // ClassCastException here.
        host = (Host) context;
    }

    @Click(R.id.ok)
    public void onCloseButton() {
        host.closeTutorial(checkBox.isChecked());
    }

    public interface Host {
        void closeTutorial(boolean doNotShowAgain);
    }
}
