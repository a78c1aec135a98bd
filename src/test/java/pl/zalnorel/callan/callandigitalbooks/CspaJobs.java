package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseBox;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the exercise jobs: runs the exercise service as Android does and reads the app's state. */
final class CspaJobs {

    private CspaJobs() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the CspaService_ intents started so far, one by one on a new service instance; returns their actions. */
    static List<String> runStartedCspaService() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // getNextStartedService takes each intent off the queue. The loop empties it, so later
        // calls see only newer starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents for other services are taken off the queue and never run.
            if (CspaService_.class.getName().equals(intent.getComponent().getClassName())) {
                runCspaService(intent);
                actions.add(intent.getAction());
            }
        }
        return actions;
    }

    static void runCspaService(Intent intent) {
        // buildIntentService does not run the intent. onHandleIntent is called here directly, so
        // the work finishes on this thread before the call returns.
        Robolectric.buildIntentService(CspaService_.class, intent).create().get().onHandleIntent(intent);
    }

    /** Syncs the exercises as the drawer's sync entry does. */
    static void syncExercises() {
        // The flag is false, as the drawer entry passes it.
        runCspaService(CspaService_.intent(context()).syncExercises(false).get());
    }

    /** Grants exercise set 11, signs in and syncs the exercises. */
    static void signInWithSyncedSet(StandInRule standIn) throws Exception {
        standIn.server.grantExerciseSet(StandInRule.EMAIL, 11);
        standIn.login();
        syncExercises();
    }

    /** Collects the local broadcasts of the given actions. */
    static List<String> recordLocalBroadcasts(String... actions) {
        // The list fills as broadcasts are delivered on the main looper, so callers wait on it.
        // The receiver stays registered for the rest of the test.
        final List<String> seen = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);
        return seen;
    }

    static <T> Dao<T, Long> dao(Class<T> type) throws Exception {
        return OpenHelperManager.getHelper(context(), DbHelper.class).getDao(type);
    }

    /** The visible texts of a view tree, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the view's own visibility is checked. A visible TextView inside a hidden group is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of the given type under the root whose subtree shows the text. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        // texts(root) includes every descendant's text, so the outermost matching view wins over
        // its children.
        if (type.isInstance(root) && texts(root).contains(text)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match gives null; box() relies on this while it waits for the boxes to appear.
        return null;
    }

    /** The background drawable of the exercise's box on the section screen. */
    static int exerciseBackground(Activity section, String exercise) {
        ExerciseBox box = find(section.getWindow().getDecorView(), ExerciseBox.class, exercise);
        // getCreatedFromResId gives the drawable resource the background was built from, so
        // callers compare it with R.drawable ids.
        return shadowOf(box.findViewById(R.id.exerciseBackground).getBackground()).getCreatedFromResId();
    }
}
