/*
 * Subclass created through getInstance_, which stores the given Context in context_; init_ does no
 * work here, so rebind only swaps the stored context.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

public final class MainProductsRowAdapter_
    extends MainProductsRowAdapter
{

    private android.content.Context context_;

    private MainProductsRowAdapter_(android.content.Context context) {
        context_ = context;
        init_();
    }

    public static MainProductsRowAdapter_ getInstance_(android.content.Context context) {
        return new MainProductsRowAdapter_(context);
    }

    public void rebind(android.content.Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
