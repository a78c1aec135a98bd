/*
 * Adds the injected collaborators to the service base and routes its annotated account-data
 * action. onCreate fills both bean fields before the base creation runs, so they are set for every
 * later call. Intents built with IntentBuilder_ carry the action name, which onHandleIntent
 * compares on the worker to run updateAccountDataByIntent.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class CommunicationService_
    extends CommunicationService
{


    @Override
    public void onCreate() {
        // The beans come first because the base onCreate and every later call rely on them.
        init_();
        super.onCreate();
    }

    private void init_() {
        communication = CommunicationProtocols_.getInstance_(this);
        cdrmCommunicationService = CdrmCommunicationService_.getInstance_(this);
    }

    public static CommunicationService_.IntentBuilder_ intent(Context context) {
        return new CommunicationService_.IntentBuilder_(context);
    }

    /**
     * The superclass onStartCommand hands only actions it does not handle itself to the
     * IntentService queue, which brings them here.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return ;
        }
        final java.lang.String action = intent.getAction();
        // Any other action that reaches the worker is ignored here.
        if (ACTION_UPDATE_ACCOUNT_DATA_BY_INTENT .equals(action)) {
            super.updateAccountDataByIntent();
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<CommunicationService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, CommunicationService_.class);
        }

        public CommunicationService_.IntentBuilder_ updateAccountDataByIntent() {
            action(ACTION_UPDATE_ACCOUNT_DATA_BY_INTENT);
            return this;
        }

    }

    public final static String ACTION_UPDATE_ACCOUNT_DATA_BY_INTENT = "updateAccountDataByIntent";

}
