package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's layout-based dialogs: the dialog has no title bar, so the fragment's own
 * layout is all that shows.
 */
public abstract class AbstractDialogFragment extends DialogFragment {

    /**
     * Subclasses that override this should call super, or the title bar comes back.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the content is set, which happens after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
