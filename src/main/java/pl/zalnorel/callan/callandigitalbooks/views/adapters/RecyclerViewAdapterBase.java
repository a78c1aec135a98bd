package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;

/**
 * Wraps each view in a ViewWrapper, so subclasses only create plain views and bind them through
 * holder.getView().
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {
    @Override
    public ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<V>(onCreateItemView(parent, viewType));
    }

    /**
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new View of the given view type, to be wrapped in a ViewWrapper.
     */
    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

}
