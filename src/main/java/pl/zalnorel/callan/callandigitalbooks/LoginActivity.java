package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.springframework.web.client.HttpServerErrorException;

import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.CommunicationException;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationProtocols;
import pl.zalnorel.callan.drm.mobile.LoginCommand;

/**
 * Sign-in screen, opened by the book list while no dsk is stored. A device without a soft id first
 * gets one from the server; a successful login stores the tokens and opens the book list. On any
 * failure the screen stays with a message.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText email;
    private EditText password;
    private Button loginButton;
    private ProgressBar progress;

    private CdrmCommunicationService cdrmCommunication;
    private PropertiesHelper properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // These ids must exist in activity_login, because onClick and showProgress use the views
        // without null checks.
        email = findViewById(R.id.loginEmail);
        password = findViewById(R.id.loginPassword);
        loginButton = findViewById(R.id.loginButton);
        progress = findViewById(R.id.loginProgress);
        loginButton.setOnClickListener(this);

        cdrmCommunication = CdrmCommunicationService_.getInstance_(getApplicationContext());
        properties = new PropertiesHelper(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Only the address is trimmed. Spaces in a password are sent as typed.
        final String emailText = email.getText().toString().trim();
        final String passwordText = password.getText().toString();
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(passwordText)) {
            Toast.makeText(this, R.string.login_empty_fields, Toast.LENGTH_LONG).show();
            return;
        }

        showProgress(true);
        // Network calls may not run on the UI thread; the result comes back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread. Every view change in doLogin goes through runOnUiThread.
                doLogin(emailText, passwordText);
            }
        }).start();
    }

    private void doLogin(String emailText, String passwordText) {
        String errorMessage;
        try {
            // The login sends the device id, so a device without one asks the server for it first;
            // requestForDeviceSoftId stores it.
            if (properties.getDid() == null) {
                cdrmCommunication.requestForDeviceSoftId();
            }

            LoginCommand command = new LoginCommand();
            command.setEmail(emailText);
            command.setPassword(passwordText);
            // Stores the server token and the dsk on success.
            cdrmCommunication.login(command);

            // The book list is started before finish, so Back from it does not return to this
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BookListActivity_.intent(LoginActivity.this).start();
                    finish();
                }
            });
            // Skips the error message after a successful login.
            return;
        } catch (CommunicationException e) {
            // A CommunicationException carries a message meant for display.
            errorMessage = e.getMessage();
        } catch (HttpServerErrorException e) {
            // Server errors are turned into readable text by CommunicationProtocols.
            errorMessage = CommunicationProtocols.translateErrorToMessage(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Null falls through to the generic login_error text.
            errorMessage = null;
        }

        // An empty message from any source also shows login_error.
        final String message = TextUtils.isEmpty(errorMessage) ? getString(R.string.login_error) : errorMessage;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress is hidden only on failure. On success the screen closes instead.
                showProgress(false);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showProgress(boolean show) {
        // The button is disabled while a login runs, so one tap starts one request.
        loginButton.setEnabled(!show);
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
