/*
 * Declares an intent service that only gives its worker thread a name.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import org.androidannotations.api.support.app.AbstractIntentService;

public class CspaPackageSyncService extends AbstractIntentService{

    public CspaPackageSyncService() {
        super("Cspa package sync service");
    }
}
