/*
 * Screen that requests a password reset mail. onSendClick checks the trimmed address on the UI
 * thread, shows progress and disables the button, then calls requestPasswordReset, which the
 * generated subclass runs off the UI thread. Whatever the outcome, the request ends in showAnswer,
 * which that subclass runs back on the UI thread to restore the controls and show the result.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols;
import pl.zalnorel.callan.drm.PasswordChangeRequest;

/**
 * Asks the server to mail a password reset link to the given address and shows the answer.
 */
@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends FragmentActivity {

    /**
     * Filled by the generated subclass from the view with the same id.
     */
    @ViewById
    EditText changePasswordEmail;

    @ViewById
    Button changePasswordButton;

    @ViewById
    ProgressBar changePasswordProgress;

    @ViewById
    TextView changePasswordMessage;

    /**
     * Supplied by the generated subclass before the layout is set.
     */
    @Bean
    CommunicationProtocols comm;

    @AfterViews
    void fillEmail() {
        // The signed-in account's address, when one is stored, is the likely one.
        String email = new PropertiesHelper(getApplicationContext()).getEmail();
        if (email != null) {
            changePasswordEmail.setText(email);
        }
    }

    @Click(R.id.changePasswordButton)
    void onSendClick() {
        // Trimmed, so an address of only spaces counts as empty.
        String email = changePasswordEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            changePasswordMessage.setText(R.string.changePassword_empty_email);
            return;
        }
        // Clears the answer of an earlier attempt.
        changePasswordMessage.setText(null);
        // Stays disabled until showAnswer, so repeated taps do not start parallel requests.
        changePasswordButton.setEnabled(false);
        changePasswordProgress.setVisibility(View.VISIBLE);
        requestPasswordReset(email);
    }

    @Background
    void requestPasswordReset(String email) {
        PasswordChangeRequest request = new PasswordChangeRequest();
        request.setEmail(email);
        boolean sent;
        try {
            // The language chooses the language of the mail.
            String lang = getResources().getConfiguration().locale.getLanguage();
            // Boolean.TRUE.equals counts a null answer as not sent.
            sent = Boolean.TRUE.equals(comm.requestPasswordReset(lang, request));
        } catch (Exception e) {
            // The REST client reports HTTP and connection failures as runtime exceptions.
            e.printStackTrace();
            sent = false;
        }
        // Reached on both the success and the failure path, so the button is always enabled again.
        showAnswer(sent);
    }

    @UiThread
    void showAnswer(boolean sent) {
        changePasswordProgress.setVisibility(View.GONE);
        changePasswordButton.setEnabled(true);
        changePasswordMessage.setText(sent ? R.string.changePassword_sent : R.string.changePassword_error);
    }
}
