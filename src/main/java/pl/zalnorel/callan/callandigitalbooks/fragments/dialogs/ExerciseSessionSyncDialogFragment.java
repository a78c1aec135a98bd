/*
 * Modal dialog that starts a session sync once its views exist and then waits for local broadcasts
 * saying how the sync ended. On success it dismisses itself and asks the host to close the sync
 * dialog and then log out. On error it turns the message red, shows the error text and reveals the
 * exit button; a click on that button dismisses the dialog and asks the host to close it. The host
 * is the attached context if it implements Host; otherwise it stays null and the host calls are
 * skipped.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;

@EFragment(R.layout.fragment_dialog_cspa_sync)
public class ExerciseSessionSyncDialogFragment extends AbstractDialogFragment {

    /**
     * Callbacks the attached activity may implement to react to the sync ending.
     */
    public interface Host {
        void closeSyncDialog();

        void doLogout();
    }

    @ViewById
    TextView dialogContent;
    @ViewById
    Button exitBtn;

    private Host host;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);

        // Neither a touch outside nor the back key closes the dialog, so it ends only through
        // exitBtn or the success broadcast.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        return d;
    }

    @Click(R.id.exitBtn)
    void closeDialog() {
        dismiss();

        if (host != null) {
            host.closeSyncDialog();
        }
    }

    @Receiver(actions = {"pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED"}, local = true)
    public void closeDialogAfterSuccess() {
        // On success the host both closes the dialog and logs out, in that order. The broadcast can
        // come after the host saved its state, so the dismissal may not be kept in that state.
        dismissAllowingStateLoss();

        if (host != null) {
            host.closeSyncDialog();
            host.doLogout();
        }
    }

    @Receiver(actions = {"pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS"}, local = true)
    public void showSyncError() {
        // The error text colour comes from the danger_text_color resource, read through the
        // fragment's resources.
        dialogContent.setTextColor(getResources().getColor(R.color.danger_text_color));
        dialogContent.setText(R.string.cspaSync_error);

        exitBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Unlike a mandatory host, a context that does not implement Host is accepted and simply
        // leaves host null.
        if (context instanceof ExerciseSessionSyncDialogFragment.Host) {
            this.host = (ExerciseSessionSyncDialogFragment.Host) context;
        }
    }

    @AfterViews
    public void startSync() {
        // Starts CspaService_ with the syncCspaSessions action; the outcome comes back only
        // through the two broadcasts handled above.
        CspaService_.intent(getContext()).syncCspaSessions().start();
    }

}
