/*
 * Supplies CspaBridge with its service: construction and rebind each assign a newly built
 * CspaBridgeServiceImpl_ for the current context, replacing any previous one.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;

public final class CspaBridge_
    extends CspaBridge
{

    private Context appContext;

    private CspaBridge_(Context context) {
        appContext = context;
        init_();
    }

    public static CspaBridge_ getInstance_(Context context) {
        return new CspaBridge_(context);
    }

    private void init_() {
        cspaBridgeService = CspaBridgeServiceImpl_.getInstance_(appContext);
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }
}
