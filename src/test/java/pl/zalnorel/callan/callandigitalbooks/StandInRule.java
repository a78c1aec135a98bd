package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService;
import pl.zalnorel.callan.callandigitalbooks.services.CdrmCommunicationService_;
import pl.zalnorel.callan.drm.mobile.LoginCommand;
import pl.zalnorel.callan.standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in server on a free local port, points the app's server settings at it, signs in as
 * LoginActivity does, starts screens and takes them down after the test, and waits for the app's background work.
 */
public class StandInRule extends ExternalResource {

    /**
     * The account login() signs in with; uploads on the server are looked up by this email.
     */
    public static final String EMAIL = "reader@example.com";
    public static final String PASSWORD = "reader-pass";

    public StandInServer server;

    /** What reached the default uncaught-exception handler during the test: on a device, each would end the app. */
    public final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    /**
     * Screens from start(), taken down in after() in the order they were started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Override
    protected void before() throws Exception {
        // LocalBroadcastManager keeps one instance for the whole JVM: screens of earlier tests would still receive
        // this test's broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The app's ORMLite helper is a static singleton: one kept from an earlier test would still use that test's database.
        OpenHelperManager.setHelper(null);
        // Kept so that after() can restore it.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records instead of ending the run, so a test can check that crashes stays empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        // Port 0 takes any free port, so parallel runs don't collide.
        server = new StandInServer().start(0);
        System.setProperty("cdrm.contentServerRoot", server.getMobileRootUrl());
        System.setProperty("cdrm.exerciseServerRoot", server.getCspaRootUrl());
    }

    @Override
    protected void after() {
        try {
            // The screens' server sync runs on AA's pool: it ends before the screens and the server go.
            waitForBackgroundWork();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // In finally, so the screens and the server go even when waiting fails; the lifecycle
            // steps run in Android's order.
            for (ActivityController<?> controller : started) {
                controller.pause().stop().destroy();
            }
            server.stop();
            // Restored last, after teardown crashes could still reach the recording handler.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Sets up a screen as Android starts it; it is destroyed after the test. */
    public <A extends Activity> A start(ActivityController<A> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Idle means no task running and none queued on AA's default pool; waitFor also runs the
     * results they post.
     */
    public static void waitForBackgroundWork() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** The next start of the given service that the app asked for; starts of other services before it are skipped. */
    public static Intent nextStartedService(Class<?> service) {
        Intent intent;
        do {
            // Each call consumes one recorded start; running out fails the test.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no start of " + service.getSimpleName(), intent);
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as LoginActivity does: a soft id when the device has none, then the login. */
    public void login() throws Exception {
        CdrmCommunicationService cdrm = CdrmCommunicationService_.getInstance_(context());
        // A soft id is requested only when no device id is stored yet.
        if (new PropertiesHelper(context()).getDid() == null) {
            cdrm.requestForDeviceSoftId();
        }
        LoginCommand command = new LoginCommand();
        command.setEmail(EMAIL);
        command.setPassword(PASSWORD);
        cdrm.login(command);
    }

    /** Runs the main looper until the condition holds: background tasks post their results to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s; the 20 ms sleep lets background threads move between checks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
