/*
 * Wires a CommunicationProtocols by hand. It sets the authorization bean, context and a new REST
 * client, then runs initialize.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

public final class CommunicationProtocols_
    extends CommunicationProtocols
{

    private Context appContext;

    private CommunicationProtocols_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * Every call builds a new instance with its own REST client; nothing is shared.
     */
    public static CommunicationProtocols_ getInstance_(Context context) {
        return new CommunicationProtocols_(context);
    }

    private void init_() {
        auth = CdrmAuthorization_.getInstance_(appContext);
        context = appContext;
        restService = new CommunicationProtocolRest_(context);
        initialize();
    }

    /**
     * Replaces the authorization bean and REST client built for the old context and runs
     * initialize again.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
