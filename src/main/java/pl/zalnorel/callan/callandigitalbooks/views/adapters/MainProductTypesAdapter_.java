/*
 * Creates MainProductTypesAdapter instances for a Context. It fills the inherited booksLabel from
 * the main_products_label_books string and sets the context field that row heights are read from.
 * getInstance_ returns a new instance on every call, and rebind reads both values again from a new
 * context.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.content.Context;
import android.content.res.Resources;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class MainProductTypesAdapter_
    extends MainProductTypesAdapter
{


    private Context context_;

    private MainProductTypesAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MainProductTypesAdapter_ getInstance_(Context context) {
        return new MainProductTypesAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        booksLabel = resources_.getString(R.string.main_products_label_books);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
