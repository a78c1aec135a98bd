/*
 * RecyclerView holder that keeps its item view with its concrete type, so adapters can call
 * getView without casting itemView.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    private final V view;

    public ViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }

}
