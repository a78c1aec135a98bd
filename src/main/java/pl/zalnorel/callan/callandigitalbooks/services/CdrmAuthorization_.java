/*
 * Builds CdrmAuthorization instances around an Android context, copying it into the inherited
 * context field that getHeaderValue reads.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

public final class CdrmAuthorization_
    extends CdrmAuthorization {

    private Context context_;

    private CdrmAuthorization_(Context context) {
        context_ = context;
        init_();
    }

    public static CdrmAuthorization_ getInstance_(Context context) {
        return new CdrmAuthorization_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Swaps the context of an existing instance; init_ copies it into the inherited field.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
