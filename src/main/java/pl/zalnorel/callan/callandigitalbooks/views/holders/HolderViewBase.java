/*
 * Base for LinearLayout row views that display one item of type T through bind, with
 * applyViewChange left to subclasses.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class HolderViewBase<T> extends LinearLayout {

    public HolderViewBase(Context context) {
        super(context);
    }

    public abstract void bind(T item);

    protected abstract void applyViewChange();

}
