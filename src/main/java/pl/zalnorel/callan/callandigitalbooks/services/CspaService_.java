/*
 * Subclass that fills CspaService's injected fields and routes intents to its sync methods.
 * onCreate sets the preferences, protocol helper, database service and REST client, then runs
 * init, all before the parent onCreate. onHandleIntent maps the intent's action string to the
 * matching sync method on the intent worker thread. The public overrides instead hand the same
 * work to BackgroundExecutor. IntentBuilder_ creates intents carrying the action and extra names
 * defined here.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

import pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_;
import pl.zalnorel.callan.callandigitalbooks.rest.CspaRest_;

public final class CspaService_
    extends CspaService {

    public final static String ACTION_SYNC_CSPA_SESSIONS = "syncCspaSessions";

    public final static String ACTION_SYNC_EXERCISES = "syncExercises";

    public final static String IS_BACKGROUND_TASK_EXTRA = "isBackgroundTask";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        cspaPrefs = new CspaPrefs_(this);
        communicationProtocols = CommunicationProtocols_.getInstance_(this);
        cspaDbService = pl.zalnorel.callan.callandigitalbooks.db.services.CspaService_.getInstance_(this);
        cspaRest = new CspaRest_(this);
        init();
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return ;
        }
        String action = intent.getAction();
        if (ACTION_SYNC_CSPA_SESSIONS.equals(action)) {
            // Calls the parent body directly, so the work runs on the intent worker thread rather
            // than through BackgroundExecutor.
            super.syncCspaSessions();
        } else {
            if (ACTION_SYNC_EXERCISES.equals(action)) {
                Bundle extras_ = intent.getExtras();
                // An exercises intent with no extras is ignored, and a bundle lacking the key
                // reads as false.
                if (extras_!= null) {
                    boolean isBackgroundTask = extras_.getBoolean(IS_BACKGROUND_TASK_EXTRA);
                    super.syncExercises(isBackgroundTask);
                }
            }
        }
    }

    @Override
    public void syncCspaSessions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CspaService_.super.syncCspaSessions();
                } catch (final Throwable e) {
                    // Throwables go to the thread's default uncaught handler, because the executor
                    // task has no caller to report them to.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void syncExercises(final boolean isBackgroundTask) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CspaService_.super.syncExercises(isBackgroundTask);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CspaService_.class);
        }

        public IntentBuilder_ syncCspaSessions() {
            return super.action(ACTION_SYNC_CSPA_SESSIONS);
        }

        /**
         * Sets both action and extra, so intents built here always carry a bundle that passes the
         * extras check in onHandleIntent.
         */
        public IntentBuilder_ syncExercises(boolean isBackgroundTask) {
            super.action(ACTION_SYNC_EXERCISES);
            return super.extra(IS_BACKGROUND_TASK_EXTRA, isBackgroundTask);
        }

    }

}
