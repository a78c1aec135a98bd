package pl.zalnorel.callan.callandigitalbooks;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge_;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.drm.mobile.ContactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.EMAIL;
import static pl.zalnorel.callan.callandigitalbooks.StandInRule.waitFor;

/** Account jobs from the book list's drawer: contact us, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so the logout test can save this screen's state in the middle of the upload.
     */
    private ActivityController<BookListActivity_> screen;

    private BookListActivity_ startBookList() throws Exception {
        standIn.login();
        // Built with no intent and left until its background work is done, so the drawer works on
        // settled data.
        screen = Robolectric.buildActivity(BookListActivity_.class, null);
        BookListActivity_ list = standIn.start(screen);
        StandInRule.waitForBackgroundWork();
        return list;
    }

    @Test
    public void contactUsSendsTheMessageOnceBothFieldsAreFilled() throws Exception {
        BookListActivity_ list = startBookList();
        list.findViewById(R.id.drawerContactUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TAG_CONTACT_US_FRAGMENT");
        View send = dialog.getView().findViewById(R.id.send);
        // Send stays disabled with only the email filled; it enables once the content is filled
        // too.
        assertFalse(send.isEnabled());
        ((EditText) dialog.getView().findViewById(R.id.email)).setText("someone@example.com");
        assertFalse(send.isEnabled());
        ((EditText) dialog.getView().findViewById(R.id.content)).setText("Hello from the app");
        assertTrue(send.isEnabled());

        send.performClick();
        // Sending closes the dialog once the request is done; the server must then hold exactly
        // one message with both texts.
        waitFor(() -> !dialog.isAdded());
        List<ContactUs> messages = standIn.server.getContactMessages();
        assertEquals(1, messages.size());
        assertEquals("someone@example.com", messages.get(0).getEmail());
        assertEquals("Hello from the app", messages.get(0).getContent());
    }

    @Test
    public void changePasswordShowsTheServerAnswerForKnownAndUnknownEmail() throws Exception {
        BookListActivity_ list = startBookList();
        list.findViewById(R.id.drawerChangePassword).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChangePasswordActivity_.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity_ screen = standIn.start(Robolectric.buildActivity(ChangePasswordActivity_.class, next));
        TextView message = screen.findViewById(R.id.changePasswordMessage);
        EditText email = screen.findViewById(R.id.changePasswordEmail);
        // The email field starts filled with the signed-in account.
        assertEquals(EMAIL, email.getText().toString());

        screen.findViewById(R.id.changePasswordButton).performClick();
        waitFor(() -> message.getText().length() > 0);
        assertEquals(screen.getString(R.string.changePassword_sent), message.getText().toString());
        // Known email: the sent message, and the server records one reset request for it.
        assertEquals(List.of(EMAIL), standIn.server.getPasswordResetRequests());

        email.setText("nobody@example.com");
        screen.findViewById(R.id.changePasswordButton).performClick();
        waitFor(() -> message.getText().length() > 0);
        assertEquals(screen.getString(R.string.changePassword_error), message.getText().toString());
        // Unknown email: the error message, and the recorded requests stay the single one from
        // before.
        assertEquals(List.of(EMAIL), standIn.server.getPasswordResetRequests());
    }

    @Test
    public void logoutUploadsWaitingSessionsThenDeletesAppData() throws Exception {
        BookListActivity_ list = startWithWaitingSession();
        // Read now because the database is deleted by the logout; the upload must carry this id as
        // its deviceUUID.
        String globalId = waitingSessions().get(0).getGlobalId().toString();
        // One more sync of the book list, alone, so product 101 is listed; then its files as a download leaves them.
        list.findViewById(R.id.drawerRefresh).performClick();
        StandInRule.waitForBackgroundWork();
        File epub = new FilesystemHelper(app).openMetricFile(101, 1001);
        File cover = new FilesystemHelper(app).openCoverFile(101, 1001);
        // Both files must be newly created here, so their removal afterwards is the logout's
        // doing.
        assertTrue(epub.createNewFile() && cover.createNewFile());

        list.findViewById(R.id.drawerLogout).performClick();
        // The user leaves the app while the upload runs: the screen saves its state before the upload ends.
        screen.saveInstanceState(new Bundle());
        runStartedCspaService(CspaService_.ACTION_SYNC_CSPA_SESSIONS);
        // Logout ends by killing the app's own process, so this wait marks the end of the whole
        // job.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));

        List<ApiExerciseSession> uploaded = standIn.server.getUploadedSessions(EMAIL);
        assertEquals(1, uploaded.size());
        assertEquals(globalId, uploaded.get(0).getDeviceUUID());
        // The DSK flag, CspaPrefs, the cdrm database and both book files must all be gone.
        assertFalse(new PropertiesHelper(app).hasDsk());
        assertTrue(app.getSharedPreferences("CspaPrefs", 0).getAll().isEmpty());
        assertFalse(app.getDatabasePath("cdrm").exists());
        assertFalse(epub.exists() || cover.exists());
    }

    @Test
    public void failedUploadKeepsTheSessionWaitingAndShowsTheError() throws Exception {
        BookListActivity_ list = startWithWaitingSession();
        // With the server down the upload of the waiting session fails.
        standIn.server.stop();

        list.findViewById(R.id.drawerLogout).performClick();
        runStartedCspaService(CspaService_.ACTION_SYNC_CSPA_SESSIONS);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TAG_EXERCISE_SYNC_DIALOG");
        View exit = dialog.getView().findViewById(R.id.exitBtn);
        // The exit button appears only once the sync dialog has reached its error state.
        waitFor(() -> exit.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.cspaSync_error),
                ((TextView) dialog.getView().findViewById(R.id.dialogContent)).getText().toString());
        assertEquals(1, waitingSessions().size());

        exit.performClick();
        waitFor(() -> !dialog.isAdded());
        // Leaving through exit keeps the DSK and the process, with the session still waiting to
        // upload.
        assertTrue(new PropertiesHelper(app).hasDsk());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Signs in with exercise set 11, syncs the exercises and starts exercise 401, which leaves one session waiting. */
    private BookListActivity_ startWithWaitingSession() throws Exception {
        standIn.server.grantExerciseSet(EMAIL, 11);
        BookListActivity_ list = startBookList();
        CspaJobs.syncExercises();
        // createSession takes the same JSON a page sends; a non-null answer means a session was
        // made.
        assertNotNull(CspaBridge_.getInstance_(app).createSession("{\"exerciseId\":401}"));
        assertEquals(1, waitingSessions().size());
        return list;
    }

    private List<ExerciseSession> waitingSessions() {
        // Fully qualified because services.CspaService_ is imported under the same simple name;
        // this is the database-side one.
        return pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_.getInstance_(app).findSessionsToSync();
    }

    /** Takes the CspaService intent with this action from the services the app started, and runs it. */
    private void runStartedCspaService(String action) throws Exception {
        // Drains first so the service start posted by the click has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            // Other CspaService_ intents started meanwhile are skipped until one with the wanted
            // action turns up.
            intent = StandInRule.nextStartedService(CspaService_.class);
        } while (!action.equals(intent.getAction()));
        CspaJobs.runCspaService(intent);
        // Drains again so what the service posted reaches the screen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
