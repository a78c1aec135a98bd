/*
 * Performs ProductsService's injection: it fetches the CspaService, sets the context and then
 * prepares the DbHelper.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;

public final class ProductsService_
        extends ProductsService {

    private Context context_;

    private ProductsService_(Context context) {
        context_ = context;
        init_();
    }

    public static ProductsService_ getInstance_(Context context) {
        return new ProductsService_(context);
    }

    private void init_() {
        // Order matters: context must be assigned before prepareDbHelper, which builds the
        // DbHelper from it.
        cspaDbService = CspaService_.getInstance_(context_);
        context = context_;
        prepareDbHelper();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
