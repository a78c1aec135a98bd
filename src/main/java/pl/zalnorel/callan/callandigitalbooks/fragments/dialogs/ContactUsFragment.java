package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols;

/**
 * Dialog with an e-mail and a message field that sends the message to the content server. Send is
 * enabled only while both fields have text; on success the dialog closes, on failure it stays open
 * with the text kept.
 */
@EFragment(R.layout.fragment_contact_us)
public class ContactUsFragment extends AbstractDialogFragment {

    @ViewById
    Button send;
    @ViewById
    EditText email;
    @ViewById
    EditText content;

    @Bean
    CommunicationProtocols comm;

    /**
     * Copied from the fields on the UI thread, because the background send may not read views.
     */
    private String emailToSend;
    private String contentToSend;

    @Override
    public void onStart() {
        super.onStart();
        // The views are bound by now; this sets the initial state of the send button.
        updateFormState();
    }

    @Click(R.id.cancel)
    void onCancel() {
        dismiss();
    }

    @Click(R.id.send)
    void onSend() {
        if (!isFormFilled()) {
            // Nothing is sent and the button keeps its current state.
            return;
        }
        emailToSend = email.getText().toString().trim();
        // Only the e-mail is trimmed; the message is sent exactly as typed.
        contentToSend = content.getText().toString();
        // Disabled until the answer comes, so one tap sends one message.
        send.setEnabled(false);
        sendTheMessage();
    }

    @AfterTextChange({R.id.email, R.id.content})
    void updateFormState() {
        // Text callbacks may run before the views are bound. onStart calls this again once they
        // are.
        if (send == null) {
            return;
        }
        send.setEnabled(isFormFilled());
    }

    private boolean isFormFilled() {
        // Whitespace-only input counts as empty, so a field holding "   " keeps Send disabled.
        return email != null && content != null
                && !TextUtils.isEmpty(email.getText().toString().trim())
                && !TextUtils.isEmpty(content.getText().toString().trim());
    }

    @Background
    void sendTheMessage() {
        boolean hasErrors = false;
        try {
            comm.sendContactUsMessage(emailToSend, contentToSend);
        } catch (Exception e) {
            // The REST client reports HTTP and connection failures as runtime exceptions.
            e.printStackTrace();
            hasErrors = true;
        }
        // Called on success and on failure alike, so the form is either closed or made usable
        // again.
        sendingFinish(hasErrors);
    }

    @UiThread
    void sendingFinish(boolean hasErrors) {
        // The dialog may have been closed while the message was being sent.
        if (!isAdded()) {
            return;
        }
        if (hasErrors) {
            Toast.makeText(getActivity(), R.string.contactUs_error, Toast.LENGTH_LONG).show();
            // Re-enables Send only if both fields still hold text.
            updateFormState();
        } else {
            Toast.makeText(getActivity(), R.string.contactUs_sent, Toast.LENGTH_SHORT).show();
            // The answer can arrive after the activity saved its state; a plain dismiss would
            // throw then.
            dismissAllowingStateLoss();
        }
    }
}
